/*
 * Fragment that shows an HTML string from its arguments in a WebView. onCreateView inflates the
 * layout, finds the WebView, then loads the content, so initView must run before initData or
 * mWebView is still null.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseFragment;

/**
 * 商品详情: 在 WebView 里显示参数 "data" 中的 HTML
 */
public class MallDetailWebVeiwFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_detail_web, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.mall_detail_webview);
    }

    @Override
    public void initData() {
        // A null base URL gives the page no origin of its own. getArguments() is null if the
        // fragment was created without arguments, and then this line throws.
        mWebView.loadDataWithBaseURL(null, getArguments().getString("data"), "text/html", "UTF-8", null);
    }
}
