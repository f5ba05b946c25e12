/*
 * A ResultHandler subtype for calendar scan results. The constructor keeps neither the activity
 * nor the parsed result, so an instance carries no data.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 日历事件类条形码的处理类
 */
public final class CalendarResultHandler extends ResultHandler {

  public CalendarResultHandler(CaptureActivity activity, ParsedResult result) {
  }

}
