/*
 * Builds a bundle holding the forum URL plus XUtil's query parameters and sets it as the arguments
 * before calling super.onCreate. The query string is rebuilt each time the fragment is created.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.os.Bundle;

import cn.norvevio.shequbao.utils.XUtil;

/**
 * 邻里圈: 在 WebFragment 里打开论坛新闻首页(首次进入时 BaseWebFragment 会刷新一次)
 */
public class NeighborhoodCircleFragment extends WebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://portal.example/front/forum/news/index.do?" + XUtil.getAppendWebUrlParams());
        setArguments(bundle);
        super.onCreate(savedInstanceState);
    }
}
