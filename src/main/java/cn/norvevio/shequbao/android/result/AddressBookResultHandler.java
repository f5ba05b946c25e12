/*
 * A ResultHandler subtype for contact scan results. The constructor keeps neither the activity nor
 * the parsed result, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 联系人类条形码的处理类
 */
public final class AddressBookResultHandler extends ResultHandler {

  public AddressBookResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
