/*
 * A ResultHandler subtype for location scan results. The constructor keeps neither of its two
 * arguments, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 地理位置类条形码的处理类
 */
public final class GeoResultHandler extends ResultHandler {

  public GeoResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
