/*
 * Requests the available payment channels and passes the chanels array to the callback as a raw
 * JSONArray, without mapping it to model objects.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public class HttpRequestPayChanel extends HttpRequestAction {
    public HttpRequestPayChanel(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_CHECK_PAY_CHANEL, "https://api.example/app/payOnline/getPayChanel.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only this type is forwarded; a reply with any other type reaches no callback from here.
        if (type == BlkConstant.TYPE_OF_CHECK_PAY_CHANEL) {
            String chanelsStr = JSON.parseObject(jsonObject.toString()).getString("chanels");
            JSONArray chanelsArray = JSON.parseArray(chanelsStr);
            super.onSuccess(type, chanelsArray);
        }
    }
}
