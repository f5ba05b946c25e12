/*
 * Sends the entrance-flag request with only the verification params and the TYPE_OF_ONE_KEY_OPEN
 * tag; the reply reaches the callback through the parent's handling.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

public class HttpRequestOneKeyOpen extends HttpRequestAction {
    public HttpRequestOneKeyOpen(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(){
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_ONE_KEY_OPEN, "https://api.example/app/miaodou/entranceFlag.do", params);
    }
}
