/*
 * Looks up ten views of MainActivity's layout by id and stores each one in the matching
 * package-visible field of the activity, then clears those same fields again on unbind. bind runs
 * when ButterKnife.bind is called on the activity, so the fields are filled before any code that
 * uses them, and unbind drops the references to the views.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.view.TabView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: if an id is not found in source, findRequiredView throws with the
   * quoted field description instead of leaving the field null. castView then converts the view to
   * the field's declared type, so a layout element of another type also fails at this point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tab_home, "field 'mTabViewHome'");
    target.mTabViewHome = finder.castView(view, R.id.id_tab_home, "field 'mTabViewHome'");
    view = finder.findRequiredView(source, R.id.id_tab_life_services, "field 'mTabViewLifeServices'");
    target.mTabViewLifeServices = finder.castView(view, R.id.id_tab_life_services, "field 'mTabViewLifeServices'");
    view = finder.findRequiredView(source, R.id.id_tab_featured_mall, "field 'mTabViewFeaturedMall'");
    target.mTabViewFeaturedMall = finder.castView(view, R.id.id_tab_featured_mall, "field 'mTabViewFeaturedMall'");
    view = finder.findRequiredView(source, R.id.id_tab_mine, "field 'mTabViewMine'");
    target.mTabViewMine = finder.castView(view, R.id.id_tab_mine, "field 'mTabViewMine'");
    view = finder.findRequiredView(source, R.id.id_ripple_view_home, "field 'rippleViewHome'");
    target.rippleViewHome = finder.castView(view, R.id.id_ripple_view_home, "field 'rippleViewHome'");
    view = finder.findRequiredView(source, R.id.id_ripple_view_life_services, "field 'rippleViewLifeServices'");
    target.rippleViewLifeServices = finder.castView(view, R.id.id_ripple_view_life_services, "field 'rippleViewLifeServices'");
    view = finder.findRequiredView(source, R.id.id_ripple_view_featured_mall, "field 'rippleViewFeaturedMall'");
    target.rippleViewFeaturedMall = finder.castView(view, R.id.id_ripple_view_featured_mall, "field 'rippleViewFeaturedMall'");
    view = finder.findRequiredView(source, R.id.id_ripple_view_mine, "field 'rippleViewMine'");
    target.rippleViewMine = finder.castView(view, R.id.id_ripple_view_mine, "field 'rippleViewMine'");
    // The pop-up trigger image and the bottom bar follow the same lookup-then-cast pattern as the
    // eight tab views above.
    view = finder.findRequiredView(source, R.id.home_pop_choose_img, "field 'mChoosePop'");
    target.mChoosePop = finder.castView(view, R.id.home_pop_choose_img, "field 'mChoosePop'");
    view = finder.findRequiredView(source, R.id.main_bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.main_bottom, "field 'mBottom'");
  }

  /**
   * Sets each field assigned in bind back to null; any field added to bind has to be cleared here
   * too.
   */
  @Override public void unbind(T target) {
    target.mTabViewHome = null;
    target.mTabViewLifeServices = null;
    target.mTabViewFeaturedMall = null;
    target.mTabViewMine = null;
    target.rippleViewHome = null;
    target.rippleViewLifeServices = null;
    target.rippleViewFeaturedMall = null;
    target.rippleViewMine = null;
    target.mChoosePop = null;
    target.mBottom = null;
  }
}
