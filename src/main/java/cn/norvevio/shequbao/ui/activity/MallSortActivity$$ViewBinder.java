/*
 * Attaches the sort screen's views to the activity's fields by resource ID in bind and clears the
 * same seven fields in unbind, so bind must run before any of them is used. Each lookup is
 * required, and the quoted field name is the label reported if that ID is absent from the layout.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import cn.norvevio.shequbao.R;

public class MallSortActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.MallSortActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mall_sort_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mall_sort_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.mall_content_none, "field 'mDataNone'");
    target.mDataNone = finder.castView(view, R.id.mall_content_none, "field 'mDataNone'");
    // The fail and loading fields are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.load_fail, "field 'mFail'");
    target.mFail = view;
    view = finder.findRequiredView(source, R.id.load_loading, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.load_again_btn, "field 'mLoadAgain'");
    target.mLoadAgain = finder.castView(view, R.id.load_again_btn, "field 'mLoadAgain'");
    view = finder.findRequiredView(source, R.id.load_content, "field 'mMallContent'");
    target.mMallContent = finder.castView(view, R.id.load_content, "field 'mMallContent'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mDataNone = null;
    target.mFail = null;
    target.mLoading = null;
    target.mLoadAgain = null;
    target.mMallContent = null;
  }
}
