/*
 * Connects ShareHouseRentActivity's annotated view fields to the views of its inflated layout, and
 * clears those fields again when released. bind looks up each view by its resource id in the given
 * source, casts it to the field's declared type and stores it on the target. unbind sets the same
 * fields back to null. The two methods must cover the same set of fields, so a field added to one
 * needs adding to the other, and unbind is meant to follow bind for the same target.
 */
package cn.norvevio.shequbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

/**
 * Typed on the activity (or a subclass), so it can assign the package-visible fields directly
 * without reflection; ButterKnife locates this class through the "$$ViewBinder" suffix on the
 * target's class name.
 */
public class ShareHouseRentActivity$$ViewBinder<T extends cn.norvevio.shequbao.ui.activity.ShareHouseRentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One shared local is reused for every lookup, and each field is filled right after its
        // own lookup.
        View view;
        // findRequiredView fails with an error that quotes the description string when the id is
        // missing from the layout, so a required view that is absent stops binding early instead
        // of leaving a null field.
        view = finder.findRequiredView(source, R.id.house_rent_recyler, "field 'mRecyclerView'");
        // castView converts the found view to the field's declared type, here RecyclerView, and
        // also reports the quoted field name if the cast does not fit.
        target.mRecyclerView = finder.castView(view, R.id.house_rent_recyler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.house_rent_main, "field 'mMain'");
        // The mMain field is declared as a plain View, so the looked-up view is stored without a
        // cast.
        target.mMain = view;
        view = finder.findRequiredView(source, R.id.private_residence, "field 'mResidence'");
        target.mResidence = finder.castView(view, R.id.private_residence, "field 'mResidence'");
        view = finder.findRequiredView(source, R.id.public_facilities, "field 'mFacilities'");
        target.mFacilities = finder.castView(view, R.id.public_facilities, "field 'mFacilities'");
        view = finder.findRequiredView(source, R.id.house_rent_choose_direction, "field 'mDirectionSpinner'");
        target.mDirectionSpinner = finder.castView(view, R.id.house_rent_choose_direction, "field 'mDirectionSpinner'");
        view = finder.findRequiredView(source, R.id.house_rent_choose_renovation, "field 'mRenovationSpinner'");
        target.mRenovationSpinner = finder.castView(view, R.id.house_rent_choose_renovation, "field 'mRenovationSpinner'");
        view = finder.findRequiredView(source, R.id.house_rent_choose_area, "field 'mAreaSpinner'");
        target.mAreaSpinner = finder.castView(view, R.id.house_rent_choose_area, "field 'mAreaSpinner'");
        view = finder.findRequiredView(source, R.id.house_rent_money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.house_rent_money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.house_rent_type_ceng, "field 'mTypeCeng'");
        target.mTypeCeng = finder.castView(view, R.id.house_rent_type_ceng, "field 'mTypeCeng'");
        view = finder.findRequiredView(source, R.id.house_rent_type_ting, "field 'mTypeTing'");
        target.mTypeTing = finder.castView(view, R.id.house_rent_type_ting, "field 'mTypeTing'");
        view = finder.findRequiredView(source, R.id.house_rent_type_wei, "field 'mTypeWei'");
        target.mTypeWei = finder.castView(view, R.id.house_rent_type_wei, "field 'mTypeWei'");
        view = finder.findRequiredView(source, R.id.house_rent_measure_of_area, "field 'mMeasure'");
        target.mMeasure = finder.castView(view, R.id.house_rent_measure_of_area, "field 'mMeasure'");
        view = finder.findRequiredView(source, R.id.house_rent_floor_ceng, "field 'mFloorCeng'");
        target.mFloorCeng = finder.castView(view, R.id.house_rent_floor_ceng, "field 'mFloorCeng'");
        view = finder.findRequiredView(source, R.id.house_rent_floor_all_ceng, "field 'mFloorAll'");
        target.mFloorAll = finder.castView(view, R.id.house_rent_floor_all_ceng, "field 'mFloorAll'");
        view = finder.findRequiredView(source, R.id.house_rent_title_edit, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.house_rent_title_edit, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.house_rent_describe, "field 'mDescribe'");
        target.mDescribe = finder.castView(view, R.id.house_rent_describe, "field 'mDescribe'");
        view = finder.findRequiredView(source, R.id.house_rent_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.house_rent_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.house_rent_contacts, "field 'mContacts'");
        target.mContacts = finder.castView(view, R.id.house_rent_contacts, "field 'mContacts'");
        view = finder.findRequiredView(source, R.id.house_rent_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.house_rent_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.id_save_share_house, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.id_save_share_house, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.house_rent_money_tv, "field 'mMoneyTv'");
        target.mMoneyTv = finder.castView(view, R.id.house_rent_money_tv, "field 'mMoneyTv'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mBack = null;
        target.mMain = null;
        target.mResidence = null;
        target.mFacilities = null;
        target.mDirectionSpinner = null;
        target.mRenovationSpinner = null;
        target.mAreaSpinner = null;
        target.mMoney = null;
        target.mTypeCeng = null;
        target.mTypeTing = null;
        target.mTypeWei = null;
        target.mMeasure = null;
        target.mFloorCeng = null;
        target.mFloorAll = null;
        target.mTitle = null;
        target.mDescribe = null;
        target.mPhone = null;
        target.mContacts = null;
        target.mAddress = null;
        target.mSave = null;
        target.mMoneyTv = null;
    }
}
