package cn.norvevio.shequbao;
import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
/** The JVM has no Android native library folder: SoLoader loads nothing here. */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation public static void init(Context context, int flags) {}
  @Implementation public static boolean loadLibrary(String name) { return true; }
}
