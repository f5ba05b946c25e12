/*
 * Plays a recorded chat sound through ChatRecorderHelper when its path is a file on the device,
 * and otherwise shows a short toast.
 */
package chat.utils;

import android.content.Context;

import cn.norvevio.shequbao.utils.FileOperator;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;

public class SoundPlayUtil {

    public static void startPlaySound(Context context, ChatRecorderHelper chatRecorderHelper, String url, int position) {
        // only local files are played
        if (!url.contains("http")){
            Logger.e(url);
            if (FileOperator.isHaveFile(url)) {
                chatRecorderHelper.playTheTape(url, position);
            } else {
                Toaster.showShort(context, "资源文件已删除,无法播放!");
            }
        }
    }


    public void stopPlaySound(int position){

    }
}
