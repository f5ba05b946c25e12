/*
 * Connects SuggestionActivity's view fields to its layout. bind looks up eleven views by resource
 * id in the source, casts each one to its field's type and stores it on the target. unbind sets
 * the same eleven fields back to null. bind must run before the activity touches any of these
 * fields, and after unbind they hold null again.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class SuggestionActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.SuggestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source; the quoted text names the
    // field for that error, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.repair_recyler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.repair_recyler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.suggestion_choose, "field 'mChoose'");
    target.mChoose = finder.castView(view, R.id.suggestion_choose, "field 'mChoose'");
    view = finder.findRequiredView(source, R.id.repair_main, "field 'mMain'");
    // mMain is declared as a plain View, so it is stored without a cast.
    target.mMain = view;
    view = finder.findRequiredView(source, R.id.complaint_content, "field 'mComplain'");
    target.mComplain = finder.castView(view, R.id.complaint_content, "field 'mComplain'");
    view = finder.findRequiredView(source, R.id.id_save_complaint, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.id_save_complaint, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.complaint_type_tv, "field 'mComplaintType'");
    target.mComplaintType = finder.castView(view, R.id.complaint_type_tv, "field 'mComplaintType'");
    view = finder.findRequiredView(source, R.id.suggestion_cursor, "field 'mCursor'");
    target.mCursor = finder.castView(view, R.id.suggestion_cursor, "field 'mCursor'");
    view = finder.findRequiredView(source, R.id.suggestion_complaint_tv, "field 'mComplaintTv'");
    target.mComplaintTv = finder.castView(view, R.id.suggestion_complaint_tv, "field 'mComplaintTv'");
    view = finder.findRequiredView(source, R.id.suggestion_advice_tv, "field 'mAdviceTv'");
    target.mAdviceTv = finder.castView(view, R.id.suggestion_advice_tv, "field 'mAdviceTv'");
    view = finder.findRequiredView(source, R.id.suggestion_ask_tv, "field 'mAskTv'");
    target.mAskTv = finder.castView(view, R.id.suggestion_ask_tv, "field 'mAskTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views; the activity must not use them again
    // until bind runs.
    target.mRecyclerView = null;
    target.mBack = null;
    target.mChoose = null;
    target.mMain = null;
    target.mComplain = null;
    target.mSave = null;
    target.mComplaintType = null;
    target.mCursor = null;
    target.mComplaintTv = null;
    target.mAdviceTv = null;
    target.mAskTv = null;
  }
}
