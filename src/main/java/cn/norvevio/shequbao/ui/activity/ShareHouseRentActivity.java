/*
 * Screen for publishing a house listing, either for rent or for sale, with photos, address details
 * and contact information. On start it binds the views, sets up a four-column photo grid whose
 * first entry is an add button, and fills the three dropdowns with a "请选择" placeholder at position
 * 0. It then requests community, direction and renovation options, which onSuccess appends after
 * that placeholder. Two touch buttons switch between the rent and sale types and clear the form.
 * Save checks every field in turn, turns the bitmaps into streams and uploads them together with a
 * parameter map, and the reply either closes the screen with RESULT_OK or enables Save again.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.RepairImageAdapter;
import cn.norvevio.shequbao.base.GetCamaraBaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestGetDirectionAndCommunity;
import cn.norvevio.shequbao.http.HttpRequestUploadHeadImage;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.VerifyUtil;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, touch and grid item listener; the request callbacks onSuccess and onFail
 * are shared by both requests and told apart by the type constant.
 */
public class ShareHouseRentActivity extends GetCamaraBaseActivity implements View.OnClickListener, RecyclerViewItemClickListener, View.OnTouchListener {

    @Bind(R.id.house_rent_recyler)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.house_rent_main)
    View mMain;
    @Bind(R.id.private_residence)
    Button mResidence;
    @Bind(R.id.public_facilities)
    Button mFacilities;
    @Bind(R.id.house_rent_choose_direction)
    Spinner mDirectionSpinner;
    @Bind(R.id.house_rent_choose_renovation)
    Spinner mRenovationSpinner;
    @Bind(R.id.house_rent_choose_area)
    Spinner mAreaSpinner;
    @Bind(R.id.house_rent_money)
    EditText mMoney;
    @Bind(R.id.house_rent_type_ceng)
    EditText mTypeCeng;
    @Bind(R.id.house_rent_type_ting)
    EditText mTypeTing;
    @Bind(R.id.house_rent_type_wei)
    EditText mTypeWei;
    @Bind(R.id.house_rent_measure_of_area)
    EditText mMeasure;
    @Bind(R.id.house_rent_floor_ceng)
    EditText mFloorCeng;
    @Bind(R.id.house_rent_floor_all_ceng)
    EditText mFloorAll;
    @Bind(R.id.house_rent_title_edit)
    EditText mTitle;
    @Bind(R.id.house_rent_describe)
    EditText mDescribe;
    @Bind(R.id.house_rent_phone)
    EditText mPhone;
    @Bind(R.id.house_rent_contacts)
    EditText mContacts;
    @Bind(R.id.house_rent_address)
    EditText mAddress;
    @Bind(R.id.id_save_share_house)
    Button mSave;
    @Bind(R.id.house_rent_money_tv)
    TextView mMoneyTv;

    /**
     * 0:租赁,1:转让
     */
    private int mType = 0;
    /**
     * Holds the picked photos; its mList is read directly when showing, saving and releasing
     * images.
     */
    private RepairImageAdapter mAdapter;
    private ArrayAdapter<String> mDirectionAdapter, mRenovationAdapter, mAreaAdapter;
    private LoadingDialog mDialog;
    /**
     * mCommunitys holds display names and mCommunityCodes the matching keys; the names list starts
     * with a placeholder, so the code for spinner position p is at p - 1.
     */
    private List<String> mCommunitys = new ArrayList<>(), mCommunityCodes = new ArrayList<>();
    private List<String> mDirections = new ArrayList<>();
    /**
     * Same pairing as the community lists: the name at spinner position p has its code at
     * mRenovationCodes index p - 1.
     */
    private List<String> mRenovations = new ArrayList<>(), mRenovationCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_house_rent);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Photo grid with four cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        mBack.setOnClickListener(this);
        mResidence.setOnTouchListener(this);
        mFacilities.setOnTouchListener(this);
        mSave.setOnClickListener(this);
        // Starts in rental mode so the price label and hint match mType's initial value of 0.
        focusedResidence();
    }

    @Override
    public void initData() {
        // The grid starts with one bitmap from the share_add_btn drawable as its only item.
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.share_add_btn));
        mAdapter = new RepairImageAdapter(this, bitmaps);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Each spinner gets its placeholder and adapter before the request starts, so onSuccess
        // can append to the backing lists and notify adapters that already exist.
        setRenovationSpinner();
        setDirectionSpinner();
        setAreaSpinner();
        getDirectionAndCommunity();
    }

    /**
     * Asks for the option lists of the current member; both this activity and the callback
     * receiver are passed in, and the reply arrives in onSuccess with
     * TYPE_OF_HOUSE_RENT_GET_DIRECTION.
     */
    private void getDirectionAndCommunity() {
        HttpRequestGetDirectionAndCommunity http = new HttpRequestGetDirectionAndCommunity(this, this);
        http.getCommunityAndContent(UserInfo.getInstance().getUser().getMembersPkno());
    }

    private void setRenovationSpinner() {
        // Position 0 is the placeholder that check treats as "nothing chosen".
        mRenovations.add("请选择");
        mRenovationAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mRenovations);
        mRenovationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRenovationSpinner.setAdapter(mRenovationAdapter);
        // Passing true to setSelection animates the change to the placeholder.
        mRenovationSpinner.setSelection(0, true);
    }

    private void setAreaSpinner() {
        mCommunitys.add("请选择");
        mAreaAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mCommunitys);
        mAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAreaSpinner.setAdapter(mAreaAdapter);
        mAreaSpinner.setSelection(0, true);
    }


    private void setDirectionSpinner() {
        mDirections.add("请选择");
        mDirectionAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mDirections);
        mDirectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDirectionSpinner.setAdapter(mDirectionAdapter);
        mDirectionSpinner.setSelection(0, true);
    }


    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mSave) {
            if (check()) {
                // Save is disabled before the upload so a second tap cannot send the listing
                // twice; onSuccess on failure or onFail enables it again.
                mSave.setEnabled(false);
                save();
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        if (view instanceof RelativeLayout) {

            // When the image count equals AlbumActivity.ALL_COUNT, each cell tap opens the viewer;
            // below that, the last entry of mList opens the picker through setHeadIcon and other
            // cells open the viewer.
            if (mAdapter.getImages().size() == AlbumActivity.ALL_COUNT) {
                showBigImg(mAdapter.getImages(), position);
            } else if (position == mAdapter.mList.size() - 1) {
                setHeadIcon();
            } else {
                showBigImg(mAdapter.getImages(), position);
            }
        } else if (view instanceof ImageView) {
            mAdapter.remove(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showBigImg(List<Object> datas, int position) {

        // The popup is anchored to the root view mMain and starts at the tapped position.
        ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, datas, mMain, position, null);
        pop.showPop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as one from a cancelled picker, is ignored.
        if (data != null) {
            // 10000 is the request code used in toPhoto, so only the album's result list is added.
            if (requestCode == 10000) {
                ArrayList<String> datas = data.getStringArrayListExtra("result");
                mAdapter.addAll(datas);
            }
        }
    }

    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("type", 1);
        // Passes the current image count so the album screen knows how many photos are already
        // chosen.
        intent.putExtra("count", mAdapter.getImages().size());
        startActivityForResult(intent, 10000);
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> imgs = new ArrayList<>();
        if (mPhotoGraphUri != null) {
            String url = mPhotoGraphUri.toString();
            Logger.e("url--->" + url);
            if (url.contains("file://")) {
                url = url.replace("file://", "");
            }
            imgs.add(url);
            mAdapter.addAll(imgs);
        }
    }

    private void focusedResidence() {
        // Rental mode: the price field means rent per month.
        mType = 0;
        mMoneyTv.setText("租金");
        mMoney.setHint("元/月");
        mResidence.setBackgroundResource(R.drawable.repair_btn_select);
        mFacilities.setBackgroundResource(R.drawable.repair_btn_nor);
    }

    private void focusedFacilities() {
        Logger.e("focusedFacilities");
        // Sale mode: the same price field now holds a price in ten-thousands of yuan per unit.
        mType = 1;
        mMoneyTv.setText("售价");
        mMoney.setHint("万元/套");
        mResidence.setBackgroundResource(R.drawable.repair_btn_nor);
        mFacilities.setBackgroundResource(R.drawable.repair_btn_select);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a change of type clears the form, not each touch event on the buttons.
        if (v == mFacilities && mType == 0) {
            focusedFacilities();
            clearEdit();

        } else if (v == mResidence && mType == 1) {
            focusedResidence();
            clearEdit();

        }
        // Returning false leaves the event unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }

    /**
     * Validates the fields in screen order and stops at the first gap: if no photo is chosen,
     * "请选择图片!" is shown even when every other field is empty. Only the phone is checked by format,
     * with VerifyUtil.isLoginName; the other checks only test for empty text or the placeholder
     * position 0.
     */
    private boolean check() {
        String tips;
        if (mAdapter.getImages().size() < 1) {
            tips = "请选择图片!";
        } else if (mAreaSpinner.getSelectedItemPosition() == 0) {
            tips = "请选择小区!";
        } else if (mMoney.getText().toString().equals("")) {
            tips = "请输入租金!";
        } else if (mTypeCeng.getText().toString().equals("") || mTypeTing.getText().toString().equals("") || mTypeWei.getText().toString().equals("")) {
            tips = "请输入完整的房型!";
        } else if (mMeasure.getText().toString().equals("")) {
            tips = "请输入面积!";
        } else if (mDirectionSpinner.getSelectedItemPosition() == 0) {
            tips = "请选择房屋朝向!";
        } else if (mFloorCeng.getText().toString().equals("") || mFloorAll.getText().toString().equals("")) {
            tips = "请选择完整的楼层!";
        } else if (mRenovationSpinner.getSelectedItemPosition() == 0) {
            tips = "请选择房屋装修程度!";
        } else if (mTitle.getText().toString().equals("")) {
            tips = "请输入标题!";
        } else if (mDescribe.getText().toString().equals("")) {
            tips = "请输入描述!";
        } else if (mContacts.getText().toString().equals("")) {
            tips = "请输入联系人姓名!";
        } else if (mAddress.getText().toString().equals("")) {
            tips = "请输入联系地址!";
        } else if (!VerifyUtil.isLoginName(mPhone.getText().toString())) {
            tips = "请输入正确联系电话!";
        } else {
            return true;
        }
        // Exactly one message is shown, the one for the first check that fails.
        Toaster.showShort(this, tips);
        return false;
    }

    private void clearEdit() {
        // Resets each dropdown to its placeholder and empties all twelve text fields, phone
        // included; the photos are kept.
        mAreaSpinner.setSelection(0);
        mDirectionSpinner.setSelection(0);
        mRenovationSpinner.setSelection(0);
        EditText[] editTexts = {mMoney, mTypeCeng, mTypeTing, mTypeWei, mMeasure, mFloorCeng, mFloorAll, mTitle, mDescribe, mContacts, mAddress, mPhone};
        for (EditText text : editTexts) {
            text.setText("");
        }
    }

    private void save() {
        // The loading dialog stays open until onSuccess or onFail for
        // TYPE_OF_HOUSE_RENT_SHARE_SAVE closes it.
        mDialog = new LoadingDialog(this);
        mDialog.showDialog();
        List<InputStream> inputStreams = new ArrayList<>();
        Bitmap bitmap;
        // Converts one bitmap from mList into a stream for each image counted by getImages.
        for (int i = 0; i < mAdapter.getImages().size(); i++) {
            bitmap = (Bitmap) mAdapter.mList.get(i);
            inputStreams.add(BitmapUtils.bitmap2InputStream(bitmap));
        }
        Map<String, String> params = new HashMap<>();
        // The random string is sent along with a verify string derived from it.
        String random = XUtil.generateRandomStr();
        params.put("deviceId", XUtil.getDeviceId());
        params.put("randomStr", random);
        params.put("verifyStr", XUtil.getUpperVerifyStr(random));
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("housePkno", "");
        // Position minus one skips the placeholder: if the third item (position 2) is selected,
        // the code at index 1 is sent. check has already rejected position 0.
        params.put("typeCode", mRenovationCodes.get(mRenovationSpinner.getSelectedItemPosition() - 1));
        Logger.e("typeCod----->" + mRenovationCodes.get(mRenovationSpinner.getSelectedItemPosition() - 1));
        params.put("houseTitle", mTitle.getText().toString());
        // The listing type is sent as the enum constant's name, "renting" or "sell", taken from
        // mType.
        if (mType == 0) {
            params.put("rentalSales", TYPE.renting.toString());
        } else {
            params.put("rentalSales", TYPE.sell.toString());
        }
        params.put("houseNum", mTypeCeng.getText().toString());
        params.put("hallNum", mTypeTing.getText().toString());
        params.put("toiletNum", mTypeWei.getText().toString());
        params.put("acreage", mMeasure.getText().toString());
        params.put("price", mMoney.getText().toString());
        // The single price field fills both price and monthPrice, whichever type is chosen.
        params.put("monthPrice", mMoney.getText().toString());
        params.put("totalFloor", mFloorAll.getText().toString());
        params.put("floor", mFloorCeng.getText().toString());
        params.put("houseName", mContacts.getText().toString());
        params.put("housePhone", mPhone.getText().toString());
        params.put("houseDescribe", mDescribe.getText().toString());
        // Direction has no code list, so its display text is sent.
        params.put("content", mDirectionSpinner.getSelectedItem().toString());
        params.put("address", mAddress.getText().toString());
        // Same offset as the renovation code: the selected community's key, with the placeholder
        // skipped.
        params.put("communityPkno", mCommunityCodes.get(mAreaSpinner.getSelectedItemPosition() - 1));
        Logger.e("communityPkno------->" + mCommunityCodes.get(mAreaSpinner.getSelectedItemPosition() - 1));
        // The stream list and parameters are posted together; the reply comes back to this
        // activity tagged TYPE_OF_HOUSE_RENT_SHARE_SAVE.
        new HttpRequestUploadHeadImage(this, inputStreams, params, "https://community-app.example/app/android/saveHouse.do", this, BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the grid's items to dataRecycle when the screen is destroyed.
        dataRecycle(mAdapter.mList);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION) {
            // The reply is a list of three maps in a fixed order: communities, directions,
            // renovations. In each map the key is the code and the value is the display name.
            Map<String, String> community = (Map<String, String>) ((List) jsonObject).get(0);
            Map<String, String> direction = (Map<String, String>) ((List) jsonObject).get(1);
            Map<String, String> renovation = (Map<String, String>) ((List) jsonObject).get(2);
            Iterator iterator = direction.entrySet().iterator();
            Map.Entry entry;
            // Entries are appended after each placeholder in the map's iteration order, and name
            // and code are added in the same step so that their indexes stay in line.
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                mDirections.add(entry.getValue().toString());
            }
            iterator = community.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                mCommunitys.add(entry.getValue().toString());
                mCommunityCodes.add(entry.getKey().toString());
            }
            iterator = renovation.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                mRenovations.add(entry.getValue().toString());
                mRenovationCodes.add(entry.getKey().toString());
            }
            // The adapters wrap these same lists, so notifying them makes the new entries appear.
            mRenovationAdapter.notifyDataSetChanged();
            mAreaAdapter.notifyDataSetChanged();
            mDirectionAdapter.notifyDataSetChanged();
        } else if (type == BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE) {
            mDialog.closeDialog();
            // A result of 1 means the listing was saved; the screen then closes with RESULT_OK for
            // its caller, and any other result enables Save again.
            if (jsonObject == (Integer) 1) {
                setResult(RESULT_OK, new Intent());
                finish();
                Toaster.showShort(this, "发布成功!");
            } else {
                mSave.setEnabled(true);
                Toaster.showShort(this, "发布失败!");
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
        // A failed option load leaves only the placeholders, so check will block saving.
        if (type == BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION) {
            Toaster.showShort(this, "加载数据失败,请稍后再试!");
        } else if (type == BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE) {
            // A failed upload enables Save again and closes the dialog that save opened.
            mSave.setEnabled(true);
            mDialog.closeDialog();
        }
    }

    /**
     * Constants whose names are sent as the rentalSales value.
     */
    public enum TYPE {
        renting,
        sell
    }
}
