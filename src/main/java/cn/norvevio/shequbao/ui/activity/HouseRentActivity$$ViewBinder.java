/*
 * Binds the house screen's lease, sell and share buttons and back area to the activity, and nulls
 * them on unbind.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class HouseRentActivity$$ViewBinder<T extends HouseRentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if an id is missing from the
    // layout; castView gives each view the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.house_rent_lease, "field 'mLease'");
    target.mLease = finder.castView(view, R.id.house_rent_lease, "field 'mLease'");
    view = finder.findRequiredView(source, R.id.house_rent_sell, "field 'mSell'");
    target.mSell = finder.castView(view, R.id.house_rent_sell, "field 'mSell'");
    view = finder.findRequiredView(source, R.id.house_rent_share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.house_rent_share, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mLease = null;
    target.mSell = null;
    target.mShare = null;
    target.mBack = null;
  }
}
