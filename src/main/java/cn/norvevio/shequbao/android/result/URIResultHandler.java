/*
 * A ResultHandler subtype for link scan results. The constructor keeps neither of its two
 * arguments, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 网址类条形码的处理类
 */
public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
