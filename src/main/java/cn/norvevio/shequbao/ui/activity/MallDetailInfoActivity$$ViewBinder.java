/*
 * Binds the views of the mall detail screen into the activity's fields and clears them again. bind
 * looks up each view by resource id in the given source, in a fixed order, and stores it in the
 * matching field of the target. unbind sets every one of those twenty-five fields back to null.
 * The two methods have to stay in step: a field bound in one needs clearing in the other, or the
 * activity keeps a reference to a view after unbinding.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

/**
 * The type parameter lets the same binder fill the fields of MallDetailInfoActivity or any
 * subclass of it. Because the fields are written directly from this class, they cannot be private
 * in the activity.
 */
public class MallDetailInfoActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.MallDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are searched; here that is the activity itself, passed by
   * ButterKnife.bind(this). Each findRequiredView fails with the quoted field description when the
   * layout lacks that id. A layout change that drops an id therefore stops binding at that point
   * instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only ever holds the view found most recently.
    View view;
    view = finder.findRequiredView(source, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    // castView casts the found view to the declared field type. A view whose class does not match
    // fails here and reports the same field description.
    target.mViewpagerBanners = finder.castView(view, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    view = finder.findRequiredView(source, R.id.id_banner_indicator, "field 'mViewPagerBannerIndicators'");
    target.mViewPagerBannerIndicators = finder.castView(view, R.id.id_banner_indicator, "field 'mViewPagerBannerIndicators'");
    view = finder.findRequiredView(source, R.id.mall_specifications, "field 'mSpecifications'");
    target.mSpecifications = finder.castView(view, R.id.mall_specifications, "field 'mSpecifications'");
    view = finder.findRequiredView(source, R.id.mall_flavor, "field 'mFlavor'");
    target.mFlavor = finder.castView(view, R.id.mall_flavor, "field 'mFlavor'");
    view = finder.findRequiredView(source, R.id.mall_third_tag, "field 'mThird'");
    target.mThird = finder.castView(view, R.id.mall_third_tag, "field 'mThird'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.mall_pop_choose_first_tv, "field 'mFirstChooseTv'");
    target.mFirstChooseTv = finder.castView(view, R.id.mall_pop_choose_first_tv, "field 'mFirstChooseTv'");
    view = finder.findRequiredView(source, R.id.mall_pop_choose_second_tv, "field 'mSecondChooseTv'");
    target.mSecondChooseTv = finder.castView(view, R.id.mall_pop_choose_second_tv, "field 'mSecondChooseTv'");
    view = finder.findRequiredView(source, R.id.mall_pop_choose_thrid_tv, "field 'mThirdChooseTv'");
    target.mThirdChooseTv = finder.castView(view, R.id.mall_pop_choose_thrid_tv, "field 'mThirdChooseTv'");
    view = finder.findRequiredView(source, R.id.mall_pop_count_edit, "field 'mCountEdit'");
    target.mCountEdit = finder.castView(view, R.id.mall_pop_count_edit, "field 'mCountEdit'");
    view = finder.findRequiredView(source, R.id.mall_detail_detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.mall_detail_detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.mall_detail_old_price, "field 'mOldPrice'");
    target.mOldPrice = finder.castView(view, R.id.mall_detail_old_price, "field 'mOldPrice'");
    view = finder.findRequiredView(source, R.id.mall_detail_price, "field 'mNowPrice'");
    target.mNowPrice = finder.castView(view, R.id.mall_detail_price, "field 'mNowPrice'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.text_title, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.conllection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.conllection, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.mall_add_cart, "field 'mAddCart'");
    target.mAddCart = finder.castView(view, R.id.mall_add_cart, "field 'mAddCart'");
    view = finder.findRequiredView(source, R.id.mall_now_to_buy, "field 'mBuyNow'");
    target.mBuyNow = finder.castView(view, R.id.mall_now_to_buy, "field 'mBuyNow'");
    view = finder.findRequiredView(source, R.id.mall_fragment_item_storequality, "field 'mQuality'");
    target.mQuality = finder.castView(view, R.id.mall_fragment_item_storequality, "field 'mQuality'");
    view = finder.findRequiredView(source, R.id.mall_count_reduce, "field 'mReduce'");
    target.mReduce = finder.castView(view, R.id.mall_count_reduce, "field 'mReduce'");
    view = finder.findRequiredView(source, R.id.mall_count_add, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.mall_count_add, "field 'mAdd'");
    view = finder.findRequiredView(source, R.id.collection_img, "field 'mCollectionImg'");
    target.mCollectionImg = finder.castView(view, R.id.collection_img, "field 'mCollectionImg'");
    view = finder.findRequiredView(source, R.id.collection_tv, "field 'mCollectionTv'");
    target.mCollectionTv = finder.castView(view, R.id.collection_tv, "field 'mCollectionTv'");
    view = finder.findRequiredView(source, R.id.mall_detail_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.mall_detail_root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.mall_detail_bottom, "field 'mBottomView'");
    // The bottom bar field is declared as a plain View, so it is assigned without a cast.
    target.mBottomView = view;
  }

  /**
   * Drops every reference taken in bind, so the target no longer holds its views. After this call
   * any use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mViewpagerBanners = null;
    target.mViewPagerBannerIndicators = null;
    target.mSpecifications = null;
    target.mFlavor = null;
    target.mThird = null;
    target.mBack = null;
    target.mFirstChooseTv = null;
    target.mSecondChooseTv = null;
    target.mThirdChooseTv = null;
    target.mCountEdit = null;
    target.mDetail = null;
    target.mOldPrice = null;
    target.mNowPrice = null;
    target.mTitleName = null;
    target.mCollection = null;
    target.mShare = null;
    target.mAddCart = null;
    target.mBuyNow = null;
    target.mQuality = null;
    target.mReduce = null;
    target.mAdd = null;
    target.mCollectionImg = null;
    target.mCollectionTv = null;
    target.mRootView = null;
    target.mBottomView = null;
  }
}
