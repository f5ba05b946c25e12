/*
 * Shows bundled HTML help pages in a full-screen WebView, starting at index.html in the asset
 * folder for the translated language. Back moves through the WebView's history before it closes
 * the activity.
 */
package cn.norvevio.shequbao.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * 用于显示帮助页面的Activity
 */
public final class HelpActivity extends Activity {

  /**
   * The language segment is computed once, when the class loads, so a later locale change does not
   * affect it.
   */
  private static final String BASE_URL =
      "file:///android_asset/html-" + LocaleManager.getTranslatedAssetLanguage() + "/";

  private WebView webView;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(webView = new WebView(this));
    if (icicle == null) {
      webView.loadUrl(BASE_URL + "index.html");
    } else {
      // When the activity is recreated, this restores the saved page history instead of reloading
      // the index.
      webView.restoreState(icicle);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      handled = true;
    }
    return handled || super.onKeyDown(keyCode, event);
  }

}
