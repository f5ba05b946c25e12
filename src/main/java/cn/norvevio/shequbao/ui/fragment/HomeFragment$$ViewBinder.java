/*
 * Connects HomeFragment's annotated view fields to the views of an inflated layout, and
 * disconnects them again. bind is run with the fragment as target and its root view as source, as
 * HomeFragment.onCreateView does through ButterKnife.bind. unbind clears the same fields. Both
 * methods cover the same seventeen fields, so adding or removing a bound field in HomeFragment
 * means changing both.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class HomeFragment$$ViewBinder<T extends cn.norvevio.shequbao.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * For each field, findRequiredView looks up the layout id in source, and castView converts the
   * result to the field's declared type. The quoted string names the field in the error raised
   * when an id is absent or the type does not match. Because every lookup is required, one missing
   * id in the inflated layout stops binding for the whole fragment. The fields are assigned
   * directly, so they must stay non-private in HomeFragment.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it holds the untyped view between each find and its cast.
    View view;
    view = finder.findRequiredView(source, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    target.mViewpagerBanners = finder.castView(view, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    view = finder.findRequiredView(source, R.id.home_near_by, "field 'mNearBy'");
    target.mNearBy = finder.castView(view, R.id.home_near_by, "field 'mNearBy'");
    view = finder.findRequiredView(source, R.id.home_mall, "field 'mMall'");
    target.mMall = finder.castView(view, R.id.home_mall, "field 'mMall'");
    view = finder.findRequiredView(source, R.id.idhome_yezhu, "field 'mNeighborhoodCircle'");
    target.mNeighborhoodCircle = finder.castView(view, R.id.idhome_yezhu, "field 'mNeighborhoodCircle'");
    view = finder.findRequiredView(source, R.id.home_chat, "field 'mChat'");
    target.mChat = finder.castView(view, R.id.home_chat, "field 'mChat'");
    view = finder.findRequiredView(source, R.id.home_open_key, "field 'mOpenKey'");
    target.mOpenKey = finder.castView(view, R.id.home_open_key, "field 'mOpenKey'");
    view = finder.findRequiredView(source, R.id.id_banner_indicator, "field 'mViewPagerBannerIndicators'");
    target.mViewPagerBannerIndicators = finder.castView(view, R.id.id_banner_indicator, "field 'mViewPagerBannerIndicators'");
    view = finder.findRequiredView(source, R.id.name, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.name, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.zxing_btn, "field 'mZxing'");
    target.mZxing = finder.castView(view, R.id.zxing_btn, "field 'mZxing'");
    view = finder.findRequiredView(source, R.id.weather_humidity, "field 'mHumidity'");
    target.mHumidity = finder.castView(view, R.id.weather_humidity, "field 'mHumidity'");
    view = finder.findRequiredView(source, R.id.weather_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.weather_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.weather_temperature, "field 'mTemperature'");
    target.mTemperature = finder.castView(view, R.id.weather_temperature, "field 'mTemperature'");
    view = finder.findRequiredView(source, R.id.weather_wind, "field 'mPower'");
    target.mPower = finder.castView(view, R.id.weather_wind, "field 'mPower'");
    view = finder.findRequiredView(source, R.id.home_panic_buying, "field 'mBuying'");
    target.mBuying = finder.castView(view, R.id.home_panic_buying, "field 'mBuying'");
    view = finder.findRequiredView(source, R.id.home_special_club, "field 'mGroupBuy'");
    target.mGroupBuy = finder.castView(view, R.id.home_special_club, "field 'mGroupBuy'");
    view = finder.findRequiredView(source, R.id.weather_ll, "field 'mWeatherLl'");
    target.mWeatherLl = finder.castView(view, R.id.weather_ll, "field 'mWeatherLl'");
    view = finder.findRequiredView(source, R.id.home_down, "field 'mDown'");
    target.mDown = finder.castView(view, R.id.home_down, "field 'mDown'");
  }

  /**
   * Sets every bound field back to null so the fragment no longer holds views after they are
   * discarded. Code that reads these fields after this call must handle null.
   */
  @Override
  public void unbind(T target) {
    target.mViewpagerBanners = null;
    target.mNearBy = null;
    target.mMall = null;
    target.mNeighborhoodCircle = null;
    target.mChat = null;
    target.mOpenKey = null;
    target.mViewPagerBannerIndicators = null;
    target.mTitleName = null;
    target.mZxing = null;
    target.mHumidity = null;
    target.mStatus = null;
    target.mTemperature = null;
    target.mPower = null;
    target.mBuying = null;
    target.mGroupBuy = null;
    target.mWeatherLl = null;
    target.mDown = null;
  }
}
