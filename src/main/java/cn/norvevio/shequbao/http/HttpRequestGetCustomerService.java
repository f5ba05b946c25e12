/*
 * Fetches the customer-service contacts and assistants for a member and flattens them into one
 * mixed list. requestStart picks one of two endpoints by type, but both calls use the same request
 * type, so onSuccess parses their replies alike. The reply is keyed by merchant id. For each
 * entry, a CustomerService is built from its fields and is followed directly by that merchant's
 * Assistants. The resulting list therefore holds CustomerService and Assistants objects
 * interleaved.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.Assistants;
import chat.model.CustomerService;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取客服和助手
 */
public class HttpRequestGetCustomerService extends HttpRequestAction {

    public HttpRequestGetCustomerService(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取客服和助手
     */
    public void requestStart(String memberPk, String type) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk",memberPk);
        //按类型选择物业或商家的客服接口
        if (type.equals("customer")) {
            doAction(BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE, "https://community-api.example/app/voiceChat/getPmVoiceChatAssistant.do", params);
        } else {
            doAction(BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE, "https://community-api.example/app/voiceChat/getMerchantsVoiceChatAssistant.do", params);
        }
    }



    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE) {
            Logger.e("jsonObject");
            JSONObject object = JSON.parseObject(jsonObject.toString());
            Set<Map.Entry<String, Object>> entries = object.entrySet();
         List<Object> customerServices = new ArrayList<>();
            for (Map.Entry entry : entries) {

                String values = entry.getValue().toString();
                JSONObject serviceObject = JSON.parseObject(values);
                String merchantsName = serviceObject.getString("merchantsName");
                String merchantsPhone = serviceObject.getString("merchantsPhone");
                String merchantsAddress = serviceObject.getString("merchantsAddress");
                String name = serviceObject.getString("name");
                CustomerService customerService = new CustomerService();
                customerService.setMerchantsAddress(merchantsAddress);
                // The merchant id is taken from the map key, not from the body.
                customerService.setMerchantsPk(entry.getKey().toString());
                customerService.setMerchantsPhone(merchantsPhone);
                customerService.setMerchantsName(merchantsName);
                customerService.setName(name);
                // Every entry needs an assistants value; if get() returns null, toString() throws.
                String assistantsStr = serviceObject.get("assistants").toString();
                List<Assistants> assistantsList = JSONObject.parseArray(assistantsStr, Assistants.class);

                // Example: two merchants with 2 and 1 assistants give [service A, a1, a2, service
                // B, b1], a list of size 5. Readers must tell the two element types apart.
                customerServices.add(customerService);
                customerServices.addAll(assistantsList);
                Logger.e(customerServices.size()+"---");
            }

            super.onSuccess(type, customerServices);
        }

    }
}
