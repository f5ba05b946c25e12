/*
 * Looks up a recharge by its number, sending the number with the verification params; reply
 * handling is left to the parent.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

public class HttpRequestRechargeNo extends HttpRequestAction {
    public HttpRequestRechargeNo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String rechargeNo) {
        Map<String,String> params = getVerificationParams();
        params.put("rechargeNo", rechargeNo);
        doAction(BlkConstant.TYPE_OF_RECHARGE_PAY, "https://api.example/app/payOnline/getCurrentRecharge.do", params);
    }
}
