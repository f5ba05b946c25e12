/*
 * Binds the collection list to mRecyclerView by resource ID as a required view and sets the field
 * back to null in unbind.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import cn.norvevio.shequbao.R;

public class MyCollectionActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.MyCollectionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_collection_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_collection_recycle, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
