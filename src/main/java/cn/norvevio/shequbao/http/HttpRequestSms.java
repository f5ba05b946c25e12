/*
 * Requests an SMS code for a phone number and forwards the reply's result object to the callback
 * as a JSONObject.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpRequestSms extends HttpRequestAction {
    public HttpRequestSms(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String phoneNum, String type){
        Map<String, String> params = getVerificationParams();
        params.put("phone", phoneNum);
        params.put("type", "OWNER");
        doAction(BlkConstant.TYPE_OF_GET_SMS, "https://api.example/cb/aliBabaSms/sendSmsByAliBaba.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_SMS) {
            // result is parsed again from its string form so that the callback receives a
            // JSONObject; replies with other types are not forwarded.
            Object object = JSON.parseObject(jsonObject.toString()).get("result");
            JSONObject statusJson = JSON.parseObject(object.toString());
            super.onSuccess(type, statusJson);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    public static enum TYPE{
        REGISTER, CHANGE_PASSWORD
    }
}
