package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpRequestCouponCollection extends HttpRequestAction {
    public HttpRequestCouponCollection(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }
    /*
    获取客户的各项统计数据
     */
    public void requestStart(String memPk) {
        Map<String, String> params = getVerificationParams();
        params.put("memPk",memPk);
        doAction(31, "https://community-api.example/app/homePage/getOtherCounts.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == 31) {
            JSONObject object = JSON.parseObject(jsonObject.toString());
            Object result = object.get("result");
            JSONObject object1 = JSON.parseObject(result.toString());
            super.onSuccess(type, object1);
        }

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
