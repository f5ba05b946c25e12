/*
 * Static helpers that return the absolute path of the external storage root and check whether a
 * file or directory exists at a path.
 */
package cn.norvevio.shequbao.utils;

import android.os.Environment;

import java.io.File;

public class FileOperator {

    /** SD卡根目录, 末尾不带分隔符 */
    public static String getSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isHaveFile(String path) {
        return new File(path).exists();
    }
}
