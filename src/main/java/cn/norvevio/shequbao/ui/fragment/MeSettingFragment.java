/*
 * Shows the member profile page in a pull-to-refresh web view and runs a two-step logout. loginOut
 * opens a confirm dialog whose clicks come back to onDialogClick. Confirming shows a loading
 * dialog and starts the logout request. Either answer to that request then runs appLoginOut, which
 * wipes the stored and in-memory user data, stops the push and SIP services, opens StartActivity
 * and closes every activity.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestLoginOut;
import cn.norvevio.shequbao.ui.activity.StartActivity;
import cn.norvevio.shequbao.utils.ActivityUiManager;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.ConfirmtDialog;
import cn.norvevio.shequbao.view.LoadingDialog;

import com.igexin.sdk.PushManager;
import com.sipphone.sdk.SipService;

public class MeSettingFragment extends BaseWebFragment {


    @Bind(R.id.id_webview)
    WebView mWebView;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefresh;
    /**
     * 确认退出
     */
    private ConfirmtDialog mConfirmDialog;
    /**
     * Built once in onCreateView and reused by refresh, so the query parameters from XUtil stay as
     * they were when the view was created.
     */
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, rootView);

        mUrl = "https://community.example/front/members/myprofile.do?" + XUtil.getAppendWebUrlParams();
        initWebView(mWebView, mUrl,  mRefresh, true);
        return rootView;
    }
    /**
     * Reloads the same address; it relies on onCreateView having run, since both mWebView and mUrl
     * are set there.
     */
    public void refresh() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void loginOut() {
        super.loginOut();

        // The fragment is passed as the dialog's listener, which routes the confirm and cancel
        // clicks back into onDialogClick.
        mConfirmDialog = new ConfirmtDialog(getActivity(),MeSettingFragment.this);
        mConfirmDialog.showDialog();
    }

    /**
     * 取消或者确定
     *
     * @param view 点击的按钮
     */
    @Override
    public void onDialogClick(View view, Object... objects) {
        // The logout dialog's confirm starts logout; another dialog's confirm (a tel: link) dials.
        if (mConfirmDialog != null && view == mConfirmDialog.getConfirm()) {
            mConfirmDialog.closeDialog();
            // mLoadingDialog must be set before the request starts, because onSuccess and onFail
            // call closeDialog on it directly.
            mLoadingDialog = new LoadingDialog(getActivity(), "正在退出...", false);
            mLoadingDialog.showDialog();

            // The fragment is the callback for this request; onSuccess and onFail react only to
            // BlkConstant.TYPE_OF_LOGIN_OUT and ignore every other type.
            HttpRequestLoginOut http = new HttpRequestLoginOut(getActivity(),MeSettingFragment.this);
            http.requestStart();
        } else {
            super.onDialogClick(view, objects);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Success and failure of the logout call both end the local session, so logout does not depend
        // on the server's answer.
        if (type == BlkConstant.TYPE_OF_LOGIN_OUT) {
            mLoadingDialog.closeDialog();
            appLoginOut();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (type == BlkConstant.TYPE_OF_LOGIN_OUT) {
            mLoadingDialog.closeDialog();
            appLoginOut();
        }
    }
    /**
     * The saved user info key is removed and the UserInfo singleton is cleared before any screen
     * change, so nothing started afterwards can read the old session.
     */
    private void appLoginOut() {
        SharePreferenceUtil.remove(BlkConstant.SP_KEY_USER_INFO);
        UserInfo.getInstance().clear();

        //停止个推服务
        PushManager.getInstance().stopService(getContext());
        //跳转到启动界面
        Intent i = new Intent();
        i.setClass(getActivity(), StartActivity.class);
        startActivity(i);
        getActivity().finish();

        //停止sip服务
        getActivity().stopService(new Intent(Intent.ACTION_MAIN).setClass(getActivity(), SipService.class));
        ActivityUiManager.getInstance().finishAllActivityAndExit();
        // onSuccess and onFail have already closed the dialog, so this is a second close guarded
        // against null; clearing the field afterwards leaves no reference to the finished dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
        mLoadingDialog = null;
    }
}
