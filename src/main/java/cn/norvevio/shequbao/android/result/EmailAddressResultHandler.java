/*
 * A ResultHandler subtype for email scan results. The constructor keeps neither the activity nor
 * the parsed result, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 邮件地址类条形码的处理类
 */
public final class EmailAddressResultHandler extends ResultHandler {

  public EmailAddressResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
