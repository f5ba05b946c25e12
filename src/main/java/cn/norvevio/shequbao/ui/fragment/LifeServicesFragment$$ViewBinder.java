package cn.norvevio.shequbao.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.view.NoScrollGridView;

public class LifeServicesFragment$$ViewBinder<T extends LifeServicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_gridview_property_management, "field 'mGridViewPM'");
    target.mGridViewPM = (NoScrollGridView) finder.castView(view, R.id.id_gridview_property_management, "field 'mGridViewPM'");
    view = (View) finder.findRequiredView(source, R.id.life_scrollview, "field 'mScrollview'");
    target.mScrollview = (ScrollView) finder.castView(view, R.id.life_scrollview, "field 'mScrollview'");
    view = (View) finder.findRequiredView(source, R.id.service_main, "field 'mMain'");
    target.mMain = (RelativeLayout) finder.castView(view, R.id.service_main, "field 'mMain'");
  }

  @Override
  public void unbind(T target) {
    target.mGridViewPM = null;
    target.mScrollview = null;
    target.mMain = null;
  }
}
