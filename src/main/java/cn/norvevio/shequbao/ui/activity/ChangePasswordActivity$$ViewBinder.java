/*
 * Binds the change-password screen's confirm button, account field, old password field, both new
 * password fields and back area to the activity's fields, and clears them again on unbind.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to the field's declared type. findRequiredView
   * fails with the quoted field description if the id is absent from the layout, so the layout
   * must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btn_change_confirm, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.id_btn_change_confirm, "field 'mConfirmBtn'");
    view = finder.findRequiredView(source, R.id.id_et_loginname, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.id_et_loginname, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.id_et_old_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.id_et_old_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.id_et_new_pwd, "field 'mEtNewPwd'");
    target.mEtNewPwd = finder.castView(view, R.id.id_et_new_pwd, "field 'mEtNewPwd'");
    view = finder.findRequiredView(source, R.id.id_et_new_re_pwd, "field 'mEtNewRePwd'");
    target.mEtNewRePwd = finder.castView(view, R.id.id_et_new_re_pwd, "field 'mEtNewRePwd'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views; the activity must not touch
   * them again until it is bound again.
   */
  @Override public void unbind(T target) {
    target.mConfirmBtn = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mEtNewPwd = null;
    target.mEtNewRePwd = null;
    target.mBack = null;
  }
}
