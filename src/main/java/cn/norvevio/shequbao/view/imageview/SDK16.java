/*
 * Wraps View.postOnAnimation, which only exists from API 16, in a single static helper.
 */
package cn.norvevio.shequbao.view.imageview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    //封装API 16以上才有的方法
    public static void postOnAnimation(final View view, final Runnable r) {
        view.postOnAnimation(r);
    }
}
