/*
 * bind finds the grid and the back button by id and casts them into IntelligenceAreaActivity's two
 * fields; unbind nulls both.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class IntelligenceAreaActivity$$ViewBinder<T extends IntelligenceAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in onCreate, after the layout is set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intelligence_grid, "field 'mIntelligenceGrid'");
    target.mIntelligenceGrid = finder.castView(view, R.id.intelligence_grid, "field 'mIntelligenceGrid'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mIntelligenceGrid = null;
    target.mBack = null;
  }
}
