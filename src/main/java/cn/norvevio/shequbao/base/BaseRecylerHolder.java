/*
 * Common ViewHolder type, so the shared adapter base can hold any row holder; it adds nothing of
 * its own.
 */
package cn.norvevio.shequbao.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecylerHolder extends RecyclerView.ViewHolder {

    public BaseRecylerHolder(View itemView) {
        super(itemView);
    }
}
