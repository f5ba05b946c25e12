/*
 * Binds six required views from a LoginActivity layout into its fields by resource id; unbind sets
 * the same six fields back to null, so the activity stops referencing the views.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. A missing id makes findRequiredView fail with the quoted field
   * name, and the fields after it are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btn_login, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.id_btn_login, "field 'mLoginBtn'");
    view = finder.findRequiredView(source, R.id.id_btn_register, "field 'mRegisterBtn'");
    target.mRegisterBtn = finder.castView(view, R.id.id_btn_register, "field 'mRegisterBtn'");
    view = finder.findRequiredView(source, R.id.id_et_loginname, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.id_et_loginname, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.id_et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.id_et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPwd'");
    target.mForgetPwd = finder.castView(view, R.id.forget_password, "field 'mForgetPwd'");
  }

  /**
   * Must clear exactly the fields that bind assigns; a field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.mLoginBtn = null;
    target.mRegisterBtn = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mBack = null;
    target.mForgetPwd = null;
  }
}
