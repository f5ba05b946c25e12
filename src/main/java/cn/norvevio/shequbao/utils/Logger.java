/*
 * Wraps android.util.Log as static methods that tag every message "BLK" and print only while
 * isDebug is true. The private constructor throws, so the class cannot be instantiated.
 */
package cn.norvevio.shequbao.utils;

import android.util.Log;

/**
 * Log统一管理类
 */
public class Logger {

  private Logger() {
    throw new UnsupportedOperationException("Logger is not allowed to be instantiated");
  }

  public static final String TAG = "BLK";
  /**
   * Public and mutable, and read on every call, so any code can switch logging on or off at
   * runtime.
   */
  public static boolean isDebug = true;

  // 下面五个是默认tag的函数
  public static void v(String msg) {
    if (isDebug)
      Log.v(TAG, msg);
  }

  public static void d(String msg) {
    if (isDebug)
      Log.d(TAG, msg);
  }

  public static void i(String msg) {
    if (isDebug)
      Log.i(TAG, msg);
  }

  public static void w(String msg) {
    if (isDebug)
      Log.w(TAG, msg);
  }

  public static void e(String msg) {
    if (isDebug)
      Log.e(TAG, msg);
  }

}
