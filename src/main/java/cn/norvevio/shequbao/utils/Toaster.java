/*
 * Shows a toast with the given text from the given context, for either the platform's short or its
 * long display duration.
 */
package cn.norvevio.shequbao.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
