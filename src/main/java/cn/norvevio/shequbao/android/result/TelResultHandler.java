/*
 * A ResultHandler subtype for phone-number scan results. The constructor keeps neither of its two
 * arguments, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 电话号码类条形码的处理类
 */
public final class TelResultHandler extends ResultHandler {

  public TelResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
