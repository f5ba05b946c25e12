/*
 * Binds the activity's views. bind finds each of thirteen views by resource ID in the given
 * source, casts it to the type of the matching field on the target and stores it there. unbind
 * sets those same thirteen fields back to null. The activity calls ButterKnife.bind right after
 * setting its layout, which runs bind, so every field is filled before the activity's own setup
 * code reads it.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

// Generated code from Butter Knife. Do not modify!
public class MallActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.MallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by ID; findRequiredView throws if the ID is absent
   * from the source, and the quoted field name goes into that error message. Then castView
   * converts the view to the field's declared type and likewise fails on a type mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn, only between the find and the cast.
    View view;
    view = finder.findRequiredView(source, R.id.mall_fragment_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.mall_fragment_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_default, "field 'mSearchDefault'");
    target.mSearchDefault = finder.castView(view, R.id.mall_fragment_search_default, "field 'mSearchDefault'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_default_tv, "field 'mSearchDefaultTv'");
    target.mSearchDefaultTv = finder.castView(view, R.id.mall_fragment_search_default_tv, "field 'mSearchDefaultTv'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_number, "field 'mSearchNumber'");
    target.mSearchNumber = finder.castView(view, R.id.mall_fragment_search_number, "field 'mSearchNumber'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_number_tv, "field 'mSearchNumberTv'");
    target.mSearchNumberTv = finder.castView(view, R.id.mall_fragment_search_number_tv, "field 'mSearchNumberTv'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_price, "field 'mSearchPrice'");
    target.mSearchPrice = finder.castView(view, R.id.mall_fragment_search_price, "field 'mSearchPrice'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_price_tv, "field 'mSearchPriceTv'");
    target.mSearchPriceTv = finder.castView(view, R.id.mall_fragment_search_price_tv, "field 'mSearchPriceTv'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_choose, "field 'mSearchChoose'");
    target.mSearchChoose = finder.castView(view, R.id.mall_fragment_search_choose, "field 'mSearchChoose'");
    view = finder.findRequiredView(source, R.id.mall_fragment_search_choose_tv, "field 'mSearchChooseTv'");
    target.mSearchChooseTv = finder.castView(view, R.id.mall_fragment_search_choose_tv, "field 'mSearchChooseTv'");
    view = finder.findRequiredView(source, R.id.mall_fragment_cursor, "field 'mCursor'");
    target.mCursor = finder.castView(view, R.id.mall_fragment_cursor, "field 'mCursor'");
    // Field names need not match IDs: mState comes from price_img_state, mBack from left_rl and
    // mRightBtn from mall_search_top_sort_btn, and the activity's click switch tests those same
    // IDs.
    view = finder.findRequiredView(source, R.id.price_img_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.price_img_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.mall_search_top_sort_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.mall_search_top_sort_btn, "field 'mRightBtn'");
  }

  /**
   * Clears exactly the fields bind set, dropping the view references, so any later use of them
   * meets null.
   */
  @Override public void unbind(T target) {
    target.mSearch = null;
    target.mSearchDefault = null;
    target.mSearchDefaultTv = null;
    target.mSearchNumber = null;
    target.mSearchNumberTv = null;
    target.mSearchPrice = null;
    target.mSearchPriceTv = null;
    target.mSearchChoose = null;
    target.mSearchChooseTv = null;
    target.mCursor = null;
    target.mState = null;
    target.mBack = null;
    target.mRightBtn = null;
  }
}
