/*
 * Copies each view from the repair screen's layout into the matching field of a RepairActivity,
 * and can clear those fields again. bind looks up each view by resource id in the source and then
 * casts it to the field's declared type. unbind sets every field back to null, so the activity no
 * longer holds those views. bind must run after the layout is set, because every lookup is
 * required.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class RepairActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.RepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted field text
    // goes into that error, so a layout without any of these ids fails here rather than later on a
    // null field.
    view = finder.findRequiredView(source, R.id.repair_recyler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.repair_recyler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.private_residence, "field 'mResidence'");
    target.mResidence = finder.castView(view, R.id.private_residence, "field 'mResidence'");
    view = finder.findRequiredView(source, R.id.public_facilities, "field 'mFacilities'");
    target.mFacilities = finder.castView(view, R.id.public_facilities, "field 'mFacilities'");
    view = finder.findRequiredView(source, R.id.repair_time_choose, "field 'mChoose'");
    target.mChoose = finder.castView(view, R.id.repair_time_choose, "field 'mChoose'");
    view = finder.findRequiredView(source, R.id.repair_main, "field 'mMain'");
    // mMain is declared as a plain View, so it is stored without a cast.
    target.mMain = view;
    view = finder.findRequiredView(source, R.id.repair_content, "field 'mRepairContent'");
    target.mRepairContent = finder.castView(view, R.id.repair_content, "field 'mRepairContent'");
    view = finder.findRequiredView(source, R.id.id_save_repair, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.id_save_repair, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.repair_time_tv, "field 'mRepairTv'");
    target.mRepairTv = finder.castView(view, R.id.repair_time_tv, "field 'mRepairTv'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mResidence = null;
    target.mFacilities = null;
    target.mChoose = null;
    target.mMain = null;
    target.mRepairContent = null;
    target.mSave = null;
    target.mRepairTv = null;
  }
}
