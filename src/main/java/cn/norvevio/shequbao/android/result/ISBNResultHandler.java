/*
 * A ResultHandler subtype for book scan results. The constructor takes the activity, the parsed
 * result and the raw result, keeps none of them, and so the instance holds nothing.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 图书 ISBN 类条形码的处理类
 */
public final class ISBNResultHandler extends ResultHandler {

  public ISBNResultHandler(CaptureActivity activity, ParsedResult result, Result rawResult) {
  }

}
