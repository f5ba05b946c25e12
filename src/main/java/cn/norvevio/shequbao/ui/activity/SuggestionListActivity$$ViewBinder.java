/*
 * Binds the complaint list screen's recycler and back button to their fields by required id,
 * casting each to its field type. unbind clears both fields.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class SuggestionListActivity$$ViewBinder<T extends SuggestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suggestion_list_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.suggestion_list_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
  }
}
