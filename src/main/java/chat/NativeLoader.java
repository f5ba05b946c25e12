package chat;

import android.content.Context;

import cn.norvevio.shequbao.utils.Logger;

/**
 * 这个工程里没有任何 native 库(.so)，initNativeLibs 因此不加载任何东西，只记录它已经运行过。
 * The app ships no native libraries here: initNativeLibs loads nothing and only records that it ran.
 */
public class NativeLoader {

    private static volatile boolean nativeLoaded = false;

    public static synchronized void initNativeLibs(Context context) {
        if (nativeLoaded) {
            return;
        }
        nativeLoaded = true;
        Logger.e("NativeLoader: no native libraries to load");
    }
}
