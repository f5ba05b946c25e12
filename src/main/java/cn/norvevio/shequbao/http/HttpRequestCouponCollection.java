/*
 * Requests a customer's count statistics for memPk. For replies tagged with the collection-coupon
 * type, onSuccess unwraps the result field and hands that JSONObject to the base class's
 * onSuccess. onFail only defers to the base class.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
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
        doAction(BlkConstant.TYPE_OF_GET_COLLECTION_COUPON, "https://community-api.example/app/homePage/getOtherCounts.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == BlkConstant.TYPE_OF_GET_COLLECTION_COUPON) {
            JSONObject object = JSON.parseObject(jsonObject.toString());
            // The counts sit under result. A reply without that key makes toString() throw, and
            // nothing is passed on.
            Object result = object.get("result");
            JSONObject counts = JSON.parseObject(result.toString());
            super.onSuccess(type, counts);
        }

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
