/*
 * Fetches the selectable repair dates and splits the comma-separated dates string into a list for
 * the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 维修时间
 */
public class HttpRequestRepairTime extends HttpRequestAction{
    public HttpRequestRepairTime(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(){
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_REPAIR_TIME, "https://api.example/app/repair/getFormatDate.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The type is not checked here, so any reply routed to this object is read for dates.
        String dates = JSON.parseObject(jsonObject.toString()).get("dates").toString();
        List<String> result = new ArrayList<>();
        // Each pass cuts off the text up to and including the next comma, keeps the rest for the
        // next pass and removes the comma, so "a,b," gives [a, b].
        while(dates.contains(",")){
            String date = dates.substring(0, dates.indexOf(",") + 1);
            dates = dates.substring(date.length(), dates.length());
            Logger.e("dates---" + dates);
            date = date.replace(",","");
            result.add(date);
        }
        Logger.e("this");
        super.onSuccess(type, result);
    }


}
