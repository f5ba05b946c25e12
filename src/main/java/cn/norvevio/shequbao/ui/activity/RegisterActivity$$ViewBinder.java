/*
 * Binds RegisterActivity's login name, password, repeated password, register button and back
 * layout to views found by id, and nulls them on unbind. Each lookup uses findRequiredView, so a
 * missing id fails at bind time with the quoted field name; RegisterActivity binds right after
 * setContentView, so every id must be in activity_register.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_et_loginname, "field 'mEtLoginName'");
    target.mEtLoginName = finder.castView(view, R.id.id_et_loginname, "field 'mEtLoginName'");
    view = finder.findRequiredView(source, R.id.id_et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.id_et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.id_et_repwd, "field 'mEtRePwd'");
    target.mEtRePwd = finder.castView(view, R.id.id_et_repwd, "field 'mEtRePwd'");
    view = finder.findRequiredView(source, R.id.id_register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.id_register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  /**
   * Clears the same five fields bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mEtLoginName = null;
    target.mEtPwd = null;
    target.mEtRePwd = null;
    target.mRegister = null;
    target.mBack = null;
  }
}
