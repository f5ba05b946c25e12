/*
 * The fallback ResultHandler subtype for plain text. The constructor takes the activity, the
 * parsed result and the raw result, keeps none of them, and so the instance holds nothing.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 文本类条形码的处理类（未单列的类型也归此类）
 */
public final class TextResultHandler extends ResultHandler {

  public TextResultHandler(CaptureActivity activity, ParsedResult result, Result rawResult) {
  }

}
