/*
 * Shared parent for fragments. initView, initData and both HTTP result callbacks are empty, so
 * subclasses override only what they use; it keeps no state of its own.
 */
package cn.norvevio.shequbao.base;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.norvevio.shequbao.interf.HttpResultCallBack;

/**
 * 所有Fragment的基类, 网络回调默认不做事
 */
public class BaseFragment extends Fragment implements HttpResultCallBack {

    public void initView(View view) {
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
