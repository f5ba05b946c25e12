/*
 * Callback that reports the clicked button view of a dialog, plus any extra values.
 */
package cn.norvevio.shequbao.utils;

import android.view.View;

public interface DialogOnClickListener {
    void onDialogClick(View view, Object... objects);

}
