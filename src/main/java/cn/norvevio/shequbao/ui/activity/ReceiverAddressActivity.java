/*
 * Collects a receiver's name, phone, a province, city and area from three linked spinners and a
 * detail address, then saves them and returns a combined address string to the caller. On creation
 * it requests the region tree; onSuccess stores it in mProvinceData and fills the province
 * spinner, choosing a province refills the city spinner and choosing a city refills the area
 * spinner. On confirm, checkSubmit validates, onClick reads the keys and builds the address text
 * in mSb by indexing mProvinceData with the spinner positions, and save posts it. The save reply
 * closes the loading dialog and finishes with result code 101 and the text under "data".
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import chat.model.Area;
import chat.model.City;
import chat.model.Province;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestGetCity;
import cn.norvevio.shequbao.http.HttpRequestSaveChatAddress;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.VerifyUtil;
import cn.norvevio.shequbao.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人信息输入
 */
public class ReceiverAddressActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.chat_receiver_address_name)
    EditText mName;//收件人姓名
    @Bind(R.id.chat_receiver_address_phone)
    EditText mPhone;//收件人手机号码
    @Bind(R.id.chat_receiver_address_province)
    Spinner mProvinceSpinner;//选择省
    @Bind(R.id.chat_receiver_address_city)
    Spinner mCitySpinner;//选择市
    @Bind(R.id.chat_receiver_address_area)
    Spinner mAreaSpinner;//选择县
    @Bind(R.id.chat_receiver_address_detail)
    EditText mDetail;//详细地址
    @Bind(R.id.chat_receiver_confirm)
    Button mConfirm; //确定
    @Bind(R.id.chat_receiver_cancel)
    Button mCancel;//取消
    @Bind(R.id.left_rl)
    RelativeLayout mBack;//返回
    /**
     * Region tree from the server; spinner positions index it directly, because each name list
     * below is built in the same order as the list it comes from.
     */
    private List<Province> mProvinceData;//省级数据
    private List<String> mProvinceList = new ArrayList<>();//省级名称
    private List<String> mCityList = new ArrayList<>();//市级名称
    /**
     * Area names for the current city; checkSubmit also reads its size to decide whether an area
     * must be chosen.
     */
    private List<String> mAreaList = new ArrayList<>();
    /**
     * Built in onClick and read again in onSuccess after the save reply, so it holds the address
     * of the last submitted save.
     */
    private StringBuilder mSb;//拼接地址
    /**
     * Kept as a field so the save reply in onSuccess can close the dialog that save opened.
     */
    private LoadingDialog mLoadingDialog;//保存加载条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_receiver_address);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBack.setOnClickListener(this);
        getData();

    }

    /**
     * 获取省市数据
     */
    private void getData() {
        // The reply comes back to onSuccess as TYPE_OF_GET_CHAT_CITY; the spinners stay empty
        // until then.
        HttpRequestGetCity http = new HttpRequestGetCity(this, this);
        http.requestStart();


    }

    /**
     * 检查提交
     */
    private boolean checkSubmit() {
        boolean result = false;
        Logger.e(mAreaSpinner.getSelectedItemPosition()+"---");
        // Name, phone and detail must all be non-empty; for example an empty phone with the other
        // two filled gives the incomplete-information toast and false before any spinner is
        // checked.
        if (!(mName.getText().toString().isEmpty() || mPhone.getText().toString().isEmpty() || mDetail.getText().toString().isEmpty())) {
            // getSelectedItemPosition is negative when nothing is selected, for example before the
            // region data has arrived.
            if (mProvinceSpinner.getSelectedItemPosition() < 0 || mCitySpinner.getSelectedItemPosition()< 0) {
                Toaster.showShort(this, "请选择完整区域!");

            } else {
                //有区域
                if(mAreaList.size()>0){
                    if (mAreaSpinner.getSelectedItemPosition()<0) {
                        Toaster.showShort(this, "请选择完整区域!");
                        return false;
                    }
                }

                //验证手机号

                if (!VerifyUtil.isMobileNO(mPhone.getText().toString())) {
                    Toaster.showShort(this, "请输入正确的手机号码!");
                    return false;
                }
                // Reached only when the text fields are filled, province and city are chosen, the
                // area rule holds and the phone passes VerifyUtil.isMobileNO.
                result = true;
            }
        } else {
            Toaster.showShort(this, "请填完整信息!");
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            if (checkSubmit()) {

                    // 省级pk
                    String provincePk = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getProvincePk();
                    // 市级pk
                    String cityPk = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities().get(mCitySpinner.getSelectedItemPosition()).getCityPk();

                    // The text is province, city, optional area, detail, a space, name, a space,
                    // phone; for example province P, city C, area A, detail "Road 1", name Li and
                    // phone 13800000000 give "PCARoad 1 Li 13800000000".
                    mSb = new StringBuilder();
                // Stays empty and is sent as such when the city has no areas.
                String areaPk="";
                    mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getProvinceName());
                    mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities().get(mCitySpinner.getSelectedItemPosition()).getCityName());
                    // Area key and name are added only when the chosen city has areas, matching
                    // the area rule in checkSubmit.
                    if(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities().get(mCitySpinner.getSelectedItemPosition()).getAreaList().size()>0) {
                        areaPk = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities().get(mCitySpinner.getSelectedItemPosition()).getAreaList().get(mAreaSpinner.getSelectedItemPosition()).getPk();
                        mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities().get(mCitySpinner.getSelectedItemPosition()).getAreaList().get(mAreaSpinner.getSelectedItemPosition()).getName());
                    }
                    mSb.append(mDetail.getText().toString()+" ");
                    mSb.append(mName.getText().toString()+" "+mPhone.getText().toString());
                    String name = mName.getText().toString();
                    String phone = mPhone.getText().toString();
                    // The member key comes from the current user in UserInfo; the same text in mSb
                    // is what onSuccess later returns to the caller.
                    save(UserInfo.getInstance().getUser().getMembersPkno(), provincePk, cityPk,areaPk, name, phone, mSb.toString());

            }
        } else if (v == mCancel || v == mBack) {
            // Cancel and back both close without setting a result.
            finish();
        }
    }

    /**
     * provinceList is the list stored in mProvinceData, and the listener looks up cities in it by
     * the selected position.
     */
    private void setProvinceSpinner(final List<Province> provinceList) {
        for (int i = 0; i < provinceList.size(); i++) {
            mProvinceList.add(provinceList.get(i).getProvinceName());
        }
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mProvinceList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mProvinceSpinner.setAdapter(provinceAdapter);
        mProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long l) {
                setCitySpinner(provinceList.get(itemPosition).getCities());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The listener is attached before this, so selecting the first province can refill the
        // city spinner for it.
        mProvinceSpinner.setSelection(0, true);
        provinceAdapter.notifyDataSetChanged();

    }


    private void setCitySpinner(final List<City> cityList) {
        Logger.e("setCitySpinner");
        // mCityList is reused, so it is cleared and a new adapter is built on each province
        // change.
        mCityList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            mCityList.add(cityList.get(i).getCityName());
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mCityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCitySpinner.setAdapter(cityAdapter);
        mCitySpinner.setSelection(0,true);
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a city rebuilds the area spinner from that city's own area list.
                setAreaSpinner(cityList.get(i).getAreaList());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 设置县级数据
     *
     * @param areaList
     */
    private void setAreaSpinner(List<Area> areaList) {
        // Cleared first because checkSubmit reads this list and it must hold only the current
        // city's areas; an empty list leaves the area spinner empty and makes the area optional.
        mAreaList.clear();
        for (int i = 0; i < areaList.size(); i++) {
            mAreaList.add(areaList.get(i).getName());
        }
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mAreaList);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAreaSpinner.setAdapter(areaAdapter);
        mAreaSpinner.setSelection(0,true);
    }

    /**
     * 保存申请信息
     *
     * @param memberPk
     * @param provincesPkno
     * @param cityPkno
     * @param areaPkno
     * @param ownerName
     * @param phone
     * @param certificationAddress
     */
    private void save(String memberPk, String provincesPkno, String cityPkno, String areaPkno, String ownerName, String phone, String certificationAddress) {
        // Stays up until the save reply arrives in onSuccess, which closes it.
        mLoadingDialog = new LoadingDialog(mContext,"正在保存中...",false);
        mLoadingDialog.showDialog();

        HttpRequestSaveChatAddress http = new HttpRequestSaveChatAddress(this, this);
        // Arguments pass through in the order received; the reply comes back to onSuccess as
        // TYPE_OF_SAVE_CHAT_ADDRESS.
        http.requestStart(memberPk, provincesPkno, cityPkno,areaPkno, ownerName, phone, certificationAddress);

    }


    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == BlkConstant.TYPE_OF_GET_CHAT_CITY) {
            // Unchecked cast: the region request's payload is treated as the province list.
            mProvinceData = (List<Province>) jsonObject;
            setProvinceSpinner(mProvinceData);

        } else if (type == BlkConstant.TYPE_OF_SAVE_CHAT_ADDRESS) {
           String result =  jsonObject.toString();
            Logger.e(result+"----->result");
            mLoadingDialog.closeDialog();
            // Only a payload whose string form is exactly "true" counts as success; anything else
            // shows the failure toast.
            if(result.equals("true")){
                Toaster.showShort(this,"保存成功!");
            }else{
                Toaster.showShort(this,"保存失败!");
            }
            // The result is set and the activity finished whether or not the save succeeded, so
            // the caller receives the address text either way.
            Intent intent = new Intent();
            intent.putExtra("data",mSb.toString());
            setResult(101,intent);
            finish();

        }

    }
}
