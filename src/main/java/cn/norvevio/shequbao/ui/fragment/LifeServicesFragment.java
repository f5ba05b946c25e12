/*
 * Shows a grid of property-management service entries. onCreateView binds the views with
 * ButterKnife and then calls initView. initView calls setResult, which stores the list from
 * XUtil.getManagerInfo in mMap. setData then builds the grid adapter from that list and the URL
 * parameters from XUtil. Any exception in that chain is printed and swallowed, so the root view is
 * still returned even if the grid is left empty.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.FunctionGridviewAdapter;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.model.ServiceFunction;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeServicesFragment extends BaseFragment {
    @Bind(R.id.id_gridview_property_management)
    NoScrollGridView mGridViewPM;
    @Bind(R.id.life_scrollview)
    ScrollView mScrollview;
    private Map<String, List<ServiceFunction>> mMap = null;
    @Bind(R.id.service_main)
    RelativeLayout mMain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_life_services, container, false);
        // Must come before initView because setData uses mGridViewPM and mMain, which are set only
        // by binding.
        ButterKnife.bind(this, rootView);
        try {
            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initView(View view) {
        this.setResult();
    }

    private void setData() {
        // The same parameter string is handed to the adapter, which uses it for every entry.
        String appendStr = XUtil.getAppendWebUrlParams();
        //物业管理
        this.mGridViewPM.setAdapter(new FunctionGridviewAdapter(getActivity(),
                mMap.get("propertyManagementList"), appendStr));
        // Focus goes to the root layout after the grid is filled.
        mMain.setFocusable(true);
        mMain.setFocusableInTouchMode(true);
        mMain.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setResult() {
        mMap = new HashMap<String, List<ServiceFunction>>();
        //物业管理
        List<ServiceFunction> list = XUtil.getManagerInfo();
        Logger.e("service---------->" + list.size() + "");
        // The key must match the one setData looks up, or the adapter receives null.
        mMap.put("propertyManagementList", list);
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMap is created in setResult, so this relies on onCreateView having run.
        mMap.clear();
    }

    //滚动至顶部
    private class LifeRunnable implements Runnable {
        @Override
        public void run() {
            mScrollview.fullScroll(ScrollView.FOCUS_UP);
        }
    }
}
