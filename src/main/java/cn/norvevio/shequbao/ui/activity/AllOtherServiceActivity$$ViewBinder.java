/*
 * Wires AllOtherServiceActivity's list, back button and title fields to views in its layout. bind
 * finds each required view by id in source, casts it to the field's declared type and assigns it
 * to target. The quoted field name appears in the error when a view is absent. unbind clears all
 * three fields, so the activity no longer holds the views.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class AllOtherServiceActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.AllOtherServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.all_other_service_rl, "field 'mRecylerView'");
    target.mRecylerView = finder.castView(view, cn.norvevio.shequbao.R.id.all_other_service_rl, "field 'mRecylerView'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.text_title, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, cn.norvevio.shequbao.R.id.text_title, "field 'mTitleName'");
  }

  @Override public void unbind(T target) {
    target.mRecylerView = null;
    target.mBack = null;
    target.mTitleName = null;
  }
}
