/*
 * Attaches BindAreaListInfoActivity's recycler view and back button to views in its layout. bind
 * finds each one by id in source, casts it to the field's type and sets it on target, naming the
 * field in the error if a view is missing. unbind nulls both fields.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class BindAreaListInfoActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.BindAreaListInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.bind_area_recylerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, cn.norvevio.shequbao.R.id.bind_area_recylerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mBack = null;
  }
}
