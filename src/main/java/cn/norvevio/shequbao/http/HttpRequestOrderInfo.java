/*
 * Fetches one order by its number and builds an OrderInfo whose detail list is parsed from the
 * detail array inside the same order object.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.OrderDetail;
import cn.norvevio.shequbao.model.OrderInfo;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * 得到订单信息
 */
public class HttpRequestOrderInfo extends HttpRequestAction {

    public HttpRequestOrderInfo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String orderNo) {
        Map<String, String> params = getVerificationParams();
        params.put("orderNo", orderNo);
        doAction(BlkConstant.TYPE_OF_GET_ORDER, "https://api.example/app/payOnline/getCurrentOrder.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_ORDER) {
            // The order arrives as a JSON string under order. It is parsed twice, once into
            // OrderInfo and once to pull out detail, which is attached separately through
            // setOrderDetailList.
            String orderResult = JSON.parseObject(jsonObject.toString()).getString("order");
            OrderInfo orderInfo = JSON.parseObject(orderResult, OrderInfo.class);
            String orderDetailStr = JSON.parseObject(orderResult).getString("detail");
            List<OrderDetail> orderDetailList = JSON.parseArray(orderDetailStr, OrderDetail.class);
            // When parsing yields no order, nothing is attached and null is passed on to the
            // callback.
            if (orderInfo != null) {
                orderInfo.setOrderDetailList(orderDetailList);
                Logger.e(orderInfo.getOrderNo() + "-----orderNo");
                for (OrderDetail orderDetail : orderDetailList) {
                    Logger.e(orderDetail.getGoodName() + "---name");
                }
            }
            super.onSuccess(type, orderInfo);
        }
    }
}
