/*
 * A ResultHandler subtype for SMS scan results. The constructor keeps neither of its two
 * arguments, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 短信类条形码的处理类
 */
public final class SMSResultHandler extends ResultHandler {

  public SMSResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
