/*
 * Binds the five views of the SMS check screen into the activity's fields through ButterKnife's
 * finder, and clears them on unbind. Each view is looked up as required, and castView converts it
 * to the type of the field it fills.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class SmsCheckActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.SmsCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text string only labels the field in the error raised when this id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.id_register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.id_register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.sms_check_edit, "field 'mSmsEdit'");
    target.mSmsEdit = finder.castView(view, R.id.sms_check_edit, "field 'mSmsEdit'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.reload_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.reload_time, "field 'mTime'");
  }

  /**
   * Nulls the same five fields that bind set, so the activity stops holding its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mRegister = null;
    target.mSmsEdit = null;
    target.mPhoneNumber = null;
    target.mTime = null;
  }
}
