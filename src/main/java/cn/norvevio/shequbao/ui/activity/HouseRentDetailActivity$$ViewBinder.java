/*
 * Binds the twelve views of the rental detail layout into HouseRentDetailActivity's fields and
 * clears them again. bind finds each view by id in source with findRequiredView, then castView
 * casts it to the field's declared type. The quoted field name is the label ButterKnife puts in
 * its error when a required view is absent or has the wrong type. unbind sets the same twelve
 * fields to null.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class HouseRentDetailActivity$$ViewBinder<T extends HouseRentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind(this) after setContentView, so source is the
   * activity and every id must exist in the inflated layout or binding fails at that point.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair is one lookup and one cast; a field added to the activity with @Bind needs a
    // matching pair here and a matching null in unbind.
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_send_time, "field 'mSendTime'");
    target.mSendTime = finder.castView(view, R.id.house_rent_detail_send_time, "field 'mSendTime'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_floor, "field 'mFloor'");
    target.mFloor = finder.castView(view, R.id.house_rent_detail_floor, "field 'mFloor'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_direction, "field 'mDirection'");
    target.mDirection = finder.castView(view, R.id.house_rent_detail_direction, "field 'mDirection'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.house_rent_detail_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_descrition, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.house_rent_detail_descrition, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_type, "field 'mType'");
    target.mType = finder.castView(view, R.id.house_rent_detail_type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.house_rent_detail_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.house_rent_detail_send_community, "field 'mCommunity'");
    target.mCommunity = finder.castView(view, R.id.house_rent_detail_send_community, "field 'mCommunity'");
    view = finder.findRequiredView(source, R.id.house_ren_detail_phone_call, "field 'mCall'");
    target.mCall = finder.castView(view, R.id.house_ren_detail_phone_call, "field 'mCall'");
    view = finder.findRequiredView(source, R.id.img_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.img_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mMain = finder.castView(view, R.id.main, "field 'mMain'");
  }

  /**
   * Mirrors bind field for field, so after this call the activity holds none of the views; any
   * later use of these fields throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mSendTime = null;
    target.mFloor = null;
    target.mDirection = null;
    target.mPhone = null;
    target.mDescription = null;
    target.mType = null;
    target.mMoney = null;
    target.mCommunity = null;
    target.mCall = null;
    target.mRecyclerView = null;
    target.mMain = null;
  }
}
