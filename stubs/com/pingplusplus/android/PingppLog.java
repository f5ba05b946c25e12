/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.PingppLog, written for this project:
 * a debug log that writes only while DEBUG is set.
 */
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    private static final String TAG = "PING++";

    /** AppApplication turns it on; off by default. */
    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
