/*
 * Requests the current property fee for the given estate keys within the community number held by
 * XUtil, and leaves the reply to the parent's default success handling.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.XUtil;

import java.util.Map;

public class HttpRequestPropertyPayment extends HttpRequestAction {
    public HttpRequestPropertyPayment(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String estatePknos) {
        Map<String, String> params = getVerificationParams();
        // estatePknos is sent as the single string it arrives as, so any joining of several keys
        // has to happen in the caller.
        params.put("estatePknos", estatePknos);
        params.put("communityPkno", XUtil.getCommunityNo());
        doAction(BlkConstant.TYPE_OF_PROPERTY_PAY, "https://api.example/app/payOnline/getCurrentPropertyFee.do", params);
    }
}
