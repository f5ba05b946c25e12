/*
 * Binds eleven views of the video monitor screen into the matching VideoMonitorActivity fields,
 * and unbind clears them again. bind looks up each view by id in the given source and casts it to
 * the type of its field. Both calls get a text naming the field, which ButterKnife puts in the
 * exception it throws when a view is missing or has another type. unbind sets the same eleven
 * fields back to null, so the activity stops holding references to those views.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class VideoMonitorActivity$$ViewBinder<T extends VideoMonitorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is fetched with findRequiredView, so the inflated layout must contain every id
   * listed here. The cast takes its type from the target field; for example, the view bound as
   * mViewPager must be a ViewPager.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, cn.norvevio.shequbao.R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, cn.norvevio.shequbao.R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.txtPageSize, "field 'txtPageSize'");
    target.txtPageSize = finder.castView(view, cn.norvevio.shequbao.R.id.txtPageSize, "field 'txtPageSize'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.btnOne, "field 'btnOne'");
    target.btnOne = finder.castView(view, cn.norvevio.shequbao.R.id.btnOne, "field 'btnOne'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.btnFour, "field 'btnFour'");
    target.btnFour = finder.castView(view, cn.norvevio.shequbao.R.id.btnFour, "field 'btnFour'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.btnNine, "field 'btnNine'");
    target.btnNine = finder.castView(view, cn.norvevio.shequbao.R.id.btnNine, "field 'btnNine'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.btnSixTeen, "field 'btnSixTeen'");
    target.btnSixTeen = finder.castView(view, cn.norvevio.shequbao.R.id.btnSixTeen, "field 'btnSixTeen'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.llNoPermissoin, "field 'llNoPermissoin'");
    target.llNoPermissoin = finder.castView(view, cn.norvevio.shequbao.R.id.llNoPermissoin, "field 'llNoPermissoin'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.llVideo, "field 'llVideo'");
    target.llVideo = finder.castView(view, cn.norvevio.shequbao.R.id.llVideo, "field 'llVideo'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.txtNoPermissoin, "field 'txtNoPermissoin'");
    target.txtNoPermissoin = finder.castView(view, cn.norvevio.shequbao.R.id.txtNoPermissoin, "field 'txtNoPermissoin'");
    view = finder.findRequiredView(source, cn.norvevio.shequbao.R.id.txtNoPermissoinDes, "field 'txtNoPermissoinDes'");
    target.txtNoPermissoinDes = finder.castView(view, cn.norvevio.shequbao.R.id.txtNoPermissoinDes, "field 'txtNoPermissoinDes'");
  }

  /**
   * Nulls exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mViewPager = null;
    target.txtPageSize = null;
    target.btnOne = null;
    target.btnFour = null;
    target.btnNine = null;
    target.btnSixTeen = null;
    target.llNoPermissoin = null;
    target.llVideo = null;
    target.txtNoPermissoin = null;
    target.txtNoPermissoinDes = null;
  }
}
