/*
 * A ResultHandler subtype for WiFi scan results. The constructor keeps neither of its two
 * arguments, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * WiFi 配置类条形码的处理类
 */
public final class WifiResultHandler extends ResultHandler {

  public WifiResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
