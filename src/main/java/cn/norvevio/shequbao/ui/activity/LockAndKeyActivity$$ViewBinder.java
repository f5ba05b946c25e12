/*
 * Looks up four required views by resource id in the given source and casts each into the matching
 * field of a LockAndKeyActivity; unbind sets the same four fields back to null.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class LockAndKeyActivity$$ViewBinder<T extends LockAndKeyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife fails the bind if the layout lacks any of these ids,
   * and the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview_keys, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview_keys, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.swipe_refresh_widget, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.error_msg, "field 'mError'");
    target.mError = finder.castView(view, R.id.error_msg, "field 'mError'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mRefresh = null;
    target.mError = null;
  }
}
