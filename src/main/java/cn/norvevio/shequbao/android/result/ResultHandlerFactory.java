/*
 * Turns a decoded ZXing Result into an action handler. ResultParser first classifies the raw text
 * as a ParsedResult, and a switch on its type then picks the matching handler class. The product,
 * ISBN and fallback text handlers also get the raw Result; the others get only the parsed one. Any
 * type not listed falls to TextResultHandler, so the method never returns null.
 */
package cn.norvevio.shequbao.android.result;

import cn.norvevio.shequbao.android.CaptureActivity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * 一个工厂类，用来为每个条形码生成相应的处理类，这个处理类能够
 * 处理条形码封装的信息，以供使用者操作，比如打开网页；
 */
public final class ResultHandlerFactory {

  /**
   * The private constructor prevents instantiation, since the class exists only for its static
   * factory.
   */
  private ResultHandlerFactory() {
  }

  public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ResultHandler resultHandler;
    // For example, a plain sentence in no recognized format parses as TEXT and takes the default
    // branch.
    switch (result.getType()) {
      case ADDRESSBOOK:
        resultHandler = new AddressBookResultHandler(activity, result);
        break;
      case EMAIL_ADDRESS:
        resultHandler = new EmailAddressResultHandler(activity, result);
        break;
      case PRODUCT:
        resultHandler = new ProductResultHandler(activity, result, rawResult);
        break;
      case URI:
        resultHandler = new URIResultHandler(activity, result);
        break;
      case WIFI:
        resultHandler = new WifiResultHandler(activity, result);
        break;
      case GEO:
        resultHandler = new GeoResultHandler(activity, result);
        break;
      case TEL:
        resultHandler = new TelResultHandler(activity, result);
        break;
      case SMS:
        resultHandler = new SMSResultHandler(activity, result);
        break;
      case CALENDAR:
        resultHandler = new CalendarResultHandler(activity, result);
        break;
      case ISBN:
        resultHandler = new ISBNResultHandler(activity, result, rawResult);
        break;
      default:
        resultHandler = new TextResultHandler(activity, result, rawResult);
    }
    return resultHandler;
  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
