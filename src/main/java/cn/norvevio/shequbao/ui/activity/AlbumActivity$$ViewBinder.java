/*
 * Connects AlbumActivity's view fields to views in the inflated layout. bind looks up each view by
 * resource id in source, casts it to the field's declared type and stores it on target. The quoted
 * field name is used in the error raised when a required view is missing. unbind sets the same
 * three fields back to null.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class AlbumActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.id_recyclerview_album, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, cn.norvevio.shequbao.R.id.id_recyclerview_album, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.load_loading, "field 'mLoading'");
    // mLoading is declared as a plain View, so the found view is assigned without a cast.
    target.mLoading = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mLoading = null;
  }
}
