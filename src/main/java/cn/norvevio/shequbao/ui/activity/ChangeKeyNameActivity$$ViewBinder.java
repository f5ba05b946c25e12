/*
 * Binds ChangeKeyNameActivity's name field, save button and back button to views in the layout.
 * For each one, bind finds the required view by id in source, casts it to the field's declared
 * type and assigns it to target. The quoted field name is used in the error for a missing view.
 * unbind resets all three fields to null.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ChangeKeyNameActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.ChangeKeyNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.change_key_name_edit, "field 'mChangeEdit'");
    target.mChangeEdit = finder.castView(view, cn.norvevio.shequbao.R.id.change_key_name_edit, "field 'mChangeEdit'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.change_key_name_save, "field 'mChangeBtn'");
    target.mChangeBtn = finder.castView(view, cn.norvevio.shequbao.R.id.change_key_name_save, "field 'mChangeBtn'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mChangeEdit = null;
    target.mChangeBtn = null;
    target.mBack = null;
  }
}
