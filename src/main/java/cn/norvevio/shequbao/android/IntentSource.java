/*
 * Package-private enum whose four constants record how the scan screen was launched.
 */
package cn.norvevio.shequbao.android;

/**
 * 用来描述CaptureActivity被启动的来源
 */
enum IntentSource {

  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE

}
