/*
 * Shows the web page whose address the creator passes in the fragment arguments. onCreateView
 * reads that address, binds the views and hands both to BaseWebFragment.initWebView. An exception
 * anywhere in that step is printed and the root view is still returned. onRefresh then runs in
 * every case.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.Logger;

public class WebFragment extends BaseWebFragment {

    /**
     * Argument key that callers must use to supply the page address.
     */
    private static final String URL_PARAM = "url";
    private String mTargetUrl;

    @Bind(R.id.id_webview)
    WebView mWebView;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(getClass().getName() + "--onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        try {
            //获取url参数
            if (getArguments() != null) {
                // With no arguments mTargetUrl stays null, and that null is still passed on to
                // initWebView.
                mTargetUrl = getArguments().getString(URL_PARAM);
            }
            Logger.e(getClass().getName() + "--mTargetUrl--" + mTargetUrl);
            ButterKnife.bind(this, rootView);

            initWebView(mWebView,  mTargetUrl, mRefresh,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the try block failed, so the fields may be unbound at this point.
        onRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
