/*
 * Shows a house listing screen with two tabs, lease and sell. Each tab is backed by a fresh
 * HouseRentFragment that is told its mode through a "type" argument. mType records the current
 * tab, so repeated taps on the same tab do nothing. A share button opens ShareHouseRentActivity,
 * and when it returns data the shown fragment is refreshed.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.ui.fragment.HouseRentFragment;

/**
 * 租房Activity
 */
public class HouseRentActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.house_rent_lease)
    Button mLease;

    @Bind(R.id.house_rent_sell)
    Button mSell;

    @Bind(R.id.house_rent_share)
    Button mShare;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    private FragmentManager mFragmentManager;
    private HouseRentFragment mFragment;
    /**
     * Starts at -1 so the first focusedLease call in initData always runs; 0 means lease and 1
     * means sell.
     */
    private int mType = -1;
    private enum TYPE {
        /**
         * The names become the fragment's "type" argument through toString: "renting" or "sell".
         */
        renting, sell
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSell.setOnClickListener(this);
        mLease.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        focusedLease();
    }

    private void replaceFragment(String type) {

        //先移除已存在的fragment
        if (mFragment!= null) {
            mFragmentManager.beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
        mFragment = new HouseRentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        mFragment.setArguments(bundle);
        mFragmentManager.beginTransaction().replace(R.id.house_rent_content_fragment, mFragment).commit();
    }

    private void focusedLease() {
        // Example: on start mType is -1, so this sets 0, loads the renting fragment and highlights
        // mLease; a second lease tap finds 0 and does nothing.
        if (mType != 0) {
            mType = 0;
            replaceFragment(TYPE.renting.toString());
            mLease.setBackgroundResource(R.drawable.repair_btn_select);
            mSell.setBackgroundResource(R.drawable.repair_btn_nor);
        }
    }

    private void focusedSell() {
        // Switching from lease (0) sets 1, loads a fresh fragment with "sell" and swaps the button
        // highlights; a repeat sell tap is ignored.
        if (mType != 1) {
            mType = 1;
            replaceFragment(TYPE.sell.toString());
            mLease.setBackgroundResource(R.drawable.repair_btn_nor);
            mSell.setBackgroundResource(R.drawable.repair_btn_select);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLease) {
            focusedLease();
        } else if (v == mSell) {
            focusedSell();
        } else if (v == mShare) {
            Intent intent = new Intent();
            intent.setClass(this, ShareHouseRentActivity.class);
            // The result is not filtered by this code: any return with data refreshes the fragment
            // in onActivityResult.
            startActivityForResult(intent, 1086);
        }else if (v == mBack){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment is set by initData during onCreate, so it is non-null when a child activity
        // returns here.
        if (data != null) {
            mFragment.onRefresh();
        }
    }
}
