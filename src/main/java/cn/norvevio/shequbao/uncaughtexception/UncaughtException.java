/*
 * Process-wide crash hook. init saves the current default handler and installs this singleton in
 * its place, so each uncaught exception is logged with its thread name and stack trace and then
 * passed on to the saved handler. init must run only once, because a second call would save this
 * instance as the previous handler and the hand-off would call itself.
 */
package cn.norvevio.shequbao.uncaughtexception;

import android.content.Context;

import cn.norvevio.shequbao.utils.Logger;

/**
 * 全局捕获异常: 记录下崩溃信息, 再交给系统默认的处理
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {

    private static UncaughtException mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static synchronized UncaughtException getInstance() {
        if (mInstance == null) {
            mInstance = new UncaughtException();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        // Must be read before the next line replaces it; otherwise the previous handler is lost.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("uncaught exception in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        // If there was no default handler at init, the exception is only logged here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
