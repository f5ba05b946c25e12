/*
 * Shows one rental listing that arrives as a HouseRent in the intent extra "data". onCreate
 * inflates the layout, binds the views, wires the two click targets in initView, then fills the
 * texts and images in initData. Texts come from format resources or inline HTML that colours the
 * price and phone red. Up to four image paths are joined to a fixed base URL and given to the base
 * class's recycler, whose item taps open a large image. The call button dials directly and asks
 * for CALL_PHONE first when it is missing.
 */
package cn.norvevio.shequbao.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseImageShowActivity;
import cn.norvevio.shequbao.model.HouseRent;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋出租的详情页显示
 */
public class HouseRentDetailActivity extends BaseImageShowActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    @Bind(R.id.left_rl)
    RelativeLayout mBack;

    /**
     * 详情的数据
     */
    private HouseRent rent;

    /**
     * 出租的详情页
     */
    @Bind(R.id.house_rent_detail_send_time)
    TextView mSendTime;
    @Bind(R.id.house_rent_detail_floor)
    TextView mFloor;
    @Bind(R.id.house_rent_detail_direction)
    TextView mDirection;
    @Bind(R.id.house_rent_detail_phone)
    TextView mPhone;
    @Bind(R.id.house_rent_detail_descrition)
    TextView mDescription;
    @Bind(R.id.house_rent_detail_type)
    TextView mType;
    @Bind(R.id.house_rent_detail_money)
    TextView mMoney;
    @Bind(R.id.house_rent_detail_send_community)
    TextView mCommunity;
    /**
     * Compared by identity in onClick, and passed back into onClick after the permission is
     * granted.
     */
    @Bind(R.id.house_ren_detail_phone_call)
    Button mCall;

    @Bind(R.id.img_recycler)
    RecyclerView mRecyclerView;

    /**
     * Handed to showBigImg together with the image list and the tapped position.
     */
    @Bind(R.id.main)
    LinearLayout mMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before binding, and binding must finish before
        // initView and initData touch the fields.
        setContentView(R.layout.activity_house_rent_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mCall.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Precondition: the caller must put a HouseRent under "data"; without it rent is null and
        // the next getter call throws.
        rent = (HouseRent) getIntent().getSerializableExtra("data");

        String time = String.format(getString(R.string.house_rent_detail_time), rent.getInputTime());

        mSendTime.setText(time);

        String community = "";
        // A null or empty community name shows "未知" in the same format instead of a blank.
        if (rent.getCommunityName() == null || "".equals(rent.getCommunityName())) {  //没有选择小区

            community = String.format(getString(R.string.house_rent_detail_community), "未知");
        } else {
            community = String.format(getString(R.string.house_rent_detail_community), rent.getCommunityName());
        }

        mCommunity.setText(community);
        // Html.fromHtml renders the font tag, so only the amount appears in red inside the text
        // around it.
        mMoney.setText(Html.fromHtml("租金:<font color=red>￥" + rent.getPrice() + "</font>元/月"));

        String floor = String.format(getString(R.string.house_rent_detail_float), rent.getHallNum(), rent.getFloor());
        mFloor.setText(floor);
        String type = String.format(getString(R.string.house_rent_detail_type), rent.getHouseNum(), rent.getHallNum(), rent.getToiletNum());
        mType.setText(type);

        String direction = String.format(getString(R.string.house_rent_detail_direction), rent.getContent(), rent.getTypeDesc());
        mDirection.setText(direction);

        mPhone.setText(Html.fromHtml("联系电话:<font color=red>" + rent.getHousePhone() + "</font>"));

        String description = String.format(getString(R.string.house_rent_detail_descrition), rent.getHouseDescribe());

        mDescription.setText(description);

        // 显示图片
        if (rent.getDescImage1() != null && !"".equals(rent.getDescImage1())) {
            // The first image gates the whole list: images two to four are added only if
            // non-empty, giving one to four URLs, and if the first is empty the others are ignored
            // and the recycler is hidden.
            List<String> urls = new ArrayList<>();
            String baseUrl = "https://community.example/front/";
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1); //去掉最后一个/

            urls.add(baseUrl + rent.getDescImage1());

            if ((rent.getDescImage2() != null) && (!rent.getDescImage2().equals(""))) {
                String url2 = baseUrl + rent.getDescImage2();
                urls.add(url2);
            }

            if ((rent.getDescImage3() != null) && (!rent.getDescImage3().equals(""))) {
                String url3 = baseUrl + rent.getDescImage3();
                urls.add(url3);
            }

            if ((rent.getDescImage4() != null) && (!rent.getDescImage4().equals(""))) {
                String url4 = baseUrl + rent.getDescImage4();
                urls.add(url4);
            }


            // The base class owns the adapter built from these URLs; onItemClick reads its list
            // back.
            initRecycler(urls, mRecyclerView);

        } else {
            // GONE also removes the space the recycler would take in the layout.
            mRecyclerView.setVisibility(View.GONE);

        }
    }


    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it the tap asks for
     * it, and onRequestPermissionsResult taps again once it is granted. The annotation only affects
     * lint and checks nothing at runtime.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

        if (mBack == v) {  //返回
            finish();
        } else if (mCall == v) { //打电话

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The stored phone string is used as it stands after "tel:".
                intent.setData(Uri.parse("tel:" + rent.getHousePhone()));
                startActivity(intent);
            } else {
                // Request code 1 must match the check in onRequestPermissionsResult, or the call
                // is never placed after the grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before indexing; a denial does nothing, and the retried onClick passes the permission
        // check this time.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(mCall);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // position indexes the adapter's list, which showBigImg receives whole so it can start at
        // the tapped image.
        showBigImg(mAdapter.mList, mMain, position);
    }
}
