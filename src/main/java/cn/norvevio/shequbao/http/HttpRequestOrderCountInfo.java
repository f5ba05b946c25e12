/*
 * Requests the order counts for a member and turns the reply's listMap into a map from order state
 * to count string, which is then passed to the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单的数量信息
 */
public class HttpRequestOrderCountInfo extends HttpRequestAction {
    public HttpRequestOrderCountInfo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String memPk) {
        Map<String, String> params = getVerificationParams();
        params.put("memPk", memPk);
        doAction(BlkConstant.TYPE_OF_ME_GET_ORDER_INFO, "https://api.example/app/homePage/countOrders.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Replies with any other type are not forwarded from here.
        if (type == BlkConstant.TYPE_OF_ME_GET_ORDER_INFO) {
            // listMap is a JSON object whose values are objects holding ordersState and ordersNum;
            // when listMap is missing, an empty map is sent rather than a failure.
            Object listMap = JSON.parseObject(jsonObject.toString()).get("listMap");
            Map<String, String> result = new HashMap<>();
            if (listMap != null) {
                JSONObject listMapObject = JSON.parseObject(listMap.toString());
                for (Map.Entry<String, Object> entry : listMapObject.entrySet()) {
                    JSONObject orderCount = JSON.parseObject(entry.getValue().toString());
                    // Prefixing an empty string makes the count a string, so ordersNum 3 is stored
                    // as "3". When two entries share an ordersState, the one seen last wins.
                    result.put(orderCount.getString("ordersState"), "" + orderCount.get("ordersNum"));
                }
            }
            super.onSuccess(type, result);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
