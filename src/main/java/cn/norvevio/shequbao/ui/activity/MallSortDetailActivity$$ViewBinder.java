/*
 * Binds the detail screen's title text and back button by resource ID, each as a required view,
 * and sets both fields back to null in unbind.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import cn.norvevio.shequbao.R;

public class MallSortDetailActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.MallSortDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.text_title, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mTitleName = null;
    target.mBack = null;
  }
}
