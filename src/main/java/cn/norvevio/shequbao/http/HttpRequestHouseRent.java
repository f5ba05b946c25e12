/*
 * Requests one page of house listings filtered by rental or sale type and delivers them as a list
 * of HouseRent.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.HouseRent;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 获取租售房源信息
 */
public class HttpRequestHouseRent extends HttpRequestAction {

    public HttpRequestHouseRent(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }


    /**
     * 按租售类型分页获取房源
     */
    public void requestStart(String rentalSales,int page,int pagesize){
        Map<String, String> params = getVerificationParams();
        params.put("rentalSales",rentalSales);
        // page and pagesize are sent as decimal text, so page 2 is sent as 2.
        params.put("page",""+page);
        params.put("pagesize",""+pagesize);
        doAction(BlkConstant.TYPE_OF_HOUSE_RENT_GET_INFO, "https://community-api.example/app/android/findHousePoByrentalSales.do",params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        // There is no type check here, so any reply that reaches this handler is parsed as a
        // listing page. A missing list key makes toString() throw.
        JSONObject object = JSON.parseObject(jsonObject.toString());
        String list = object.get("list").toString();
        List<HouseRent> result = JSON.parseArray(list,HouseRent.class);
        Logger.e(result.size()+"====");
        // The list is passed on even when it is empty.
        super.onSuccess(type, result);
    }
}
