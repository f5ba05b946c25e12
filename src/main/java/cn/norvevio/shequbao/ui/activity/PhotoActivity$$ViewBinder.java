/*
 * Binds the five PhotoActivity view fields by id through ButterKnife's Finder, then clears them on
 * unbind. findRequiredView is given the quoted field name to report when an id is missing from the
 * layout, so the layout must contain every id listed.
 */
package cn.norvevio.shequbao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview_album, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview_album, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.text_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottomRl'");
    target.mBottomRl = finder.castView(view, R.id.bottom, "field 'mBottomRl'");
  }

  /**
   * Nulls each bound field, so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mTitle = null;
    target.mBottomBtn = null;
    target.mBottomRl = null;
  }
}
