/*
 * Connects WebFragment's web view and swipe-refresh fields to its layout for ButterKnife: bind
 * finds each required view by id in the source, casts it and stores it in the target, and unbind
 * nulls both fields again.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name becomes part of the error ButterKnife reports if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.id_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.id_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.swipe_refresh_widget, "field 'mRefresh'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mRefresh = null;
  }
}
