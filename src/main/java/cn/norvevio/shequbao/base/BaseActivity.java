/*
 * Shared parent for screens. On create it stores itself as mContext and registers with
 * ActivityUiManager; on destroy it unregisters. The manager's list therefore holds only activities
 * that have been created and not yet destroyed. initView, initData and both HTTP callbacks are
 * empty hooks.
 */
package cn.norvevio.shequbao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.ActivityUiManager;

/**
 * 所有界面的基类: 记下上下文, 登记到 ActivityUiManager, 网络回调默认不做事
 */
public class BaseActivity extends FragmentActivity implements HttpResultCallBack {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityUiManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so a later finishAllActivityAndExit no longer
        // reaches this instance.
        ActivityUiManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onSuccess(int type, Object resultObj) {
    }

    @Override
    public void onFail(int type, Object httpError) {
    }
}
