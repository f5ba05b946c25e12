/*
 * Fills the three LifeServicesFragment view fields by looking each id up in the bound source and
 * casting it to the field's type, and nulls them again on unbind. The quoted strings name the
 * field in ButterKnife's error when a required view is missing.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class LifeServicesFragment$$ViewBinder<T extends LifeServicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_gridview_property_management, "field 'mGridViewPM'");
    target.mGridViewPM = finder.castView(view, R.id.id_gridview_property_management, "field 'mGridViewPM'");
    view = finder.findRequiredView(source, R.id.life_scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.life_scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.service_main, "field 'mMain'");
    target.mMain = finder.castView(view, R.id.service_main, "field 'mMain'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references after unbind keeps the fragment from holding views that are no
    // longer in use.
    target.mGridViewPM = null;
    target.mScrollview = null;
    target.mMain = null;
  }
}
