/*
 * Connects the complaint detail screen's views to its fields and releases them again. bind looks
 * up each id in source, casts the view to the field's type and stores it on target. Every id is
 * required, so a layout that lacks one stops binding with an error that names the field. unbind
 * sets the same thirteen fields back to null, so the screen keeps no references to views that are
 * gone.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

/**
 * Used through ButterKnife.bind(this) in SuggestionDetailActivity.onCreate. It must run after
 * setContentView, because it searches the layout that is already attached.
 */
public class SuggestionDetailActivity$$ViewBinder<T extends SuggestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails at once if the id is not in source. castView then gives the view the
    // field's declared type. The quoted field text only appears in error messages.
    View view;
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.complaint_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.complaint_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.complaint_management_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.complaint_management_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.complaint_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.complaint_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.complaint_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.complaint_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.complaint_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.complaint_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.complaint_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.complaint_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.complaint_management_describeContent, "field 'mDescribeContent'");
    target.mDescribeContent = finder.castView(view, R.id.complaint_management_describeContent, "field 'mDescribeContent'");
    view = finder.findRequiredView(source, R.id.complaint_main, "field 'mMain'");
    target.mMain = finder.castView(view, R.id.complaint_main, "field 'mMain'");
    view = finder.findRequiredView(source, R.id.suggestion_detail_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.suggestion_detail_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.complaint_deal_content, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.complaint_deal_content, "field 'mContentEdit'");
    view = finder.findRequiredView(source, R.id.suggestion_review_recycler, "field 'mReviewRecycler'");
    target.mReviewRecycler = finder.castView(view, R.id.suggestion_review_recycler, "field 'mReviewRecycler'");
    view = finder.findRequiredView(source, R.id.img_recycler, "field 'mRecyclerViewImg'");
    target.mRecyclerViewImg = finder.castView(view, R.id.img_recycler, "field 'mRecyclerViewImg'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mName = null;
    target.mPhone = null;
    target.mTime = null;
    target.mAddress = null;
    target.mDescribeContent = null;
    target.mMain = null;
    target.mRecyclerView = null;
    target.mContentEdit = null;
    target.mReviewRecycler = null;
    target.mRecyclerViewImg = null;
  }
}
