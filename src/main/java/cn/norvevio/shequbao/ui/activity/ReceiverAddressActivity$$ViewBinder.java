/*
 * Binds the nine view fields of ReceiverAddressActivity to views found by resource id in the given
 * source, and clears them again on unbind. ReceiverAddressActivity calls ButterKnife.bind right
 * after setContentView, so every id here must exist in the chat_receiver_address layout. bind and
 * unbind touch the same nine fields, so adding a field means editing both methods.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class ReceiverAddressActivity$$ViewBinder<T extends ReceiverAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view with findRequiredView, which fails with the quoted field
   * description instead of yielding null when the id is absent, then casts it to the field's
   * declared type; a layout that drops an id or changes a view class breaks here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_receiver_address_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.chat_receiver_address_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.chat_receiver_address_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.chat_receiver_address_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.chat_receiver_address_province, "field 'mProvinceSpinner'");
    target.mProvinceSpinner = finder.castView(view, R.id.chat_receiver_address_province, "field 'mProvinceSpinner'");
    view = finder.findRequiredView(source, R.id.chat_receiver_address_city, "field 'mCitySpinner'");
    target.mCitySpinner = finder.castView(view, R.id.chat_receiver_address_city, "field 'mCitySpinner'");
    view = finder.findRequiredView(source, R.id.chat_receiver_address_area, "field 'mAreaSpinner'");
    target.mAreaSpinner = finder.castView(view, R.id.chat_receiver_address_area, "field 'mAreaSpinner'");
    view = finder.findRequiredView(source, R.id.chat_receiver_address_detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.chat_receiver_address_detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.chat_receiver_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.chat_receiver_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.chat_receiver_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.chat_receiver_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views; later use of these fields,
   * such as in a click handler, would meet null.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mProvinceSpinner = null;
    target.mCitySpinner = null;
    target.mAreaSpinner = null;
    target.mDetail = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mBack = null;
  }
}
