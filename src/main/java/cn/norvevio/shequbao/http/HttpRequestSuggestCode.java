/*
 * Fetches the feedback categories and builds a map from typeCode to shortDesc for the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestSuggestCode extends HttpRequestAction {
    public HttpRequestSuggestCode(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_COMPLAINT_CODE, "https://api.example/app/android/getFeedbackCates.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (BlkConstant.TYPE_OF_GET_COMPLAINT_CODE == type) {
            String typeListStr = JSON.parseObject(jsonObject.toString()).getString("typeList");
            // typeList is a JSON array string of objects, and each entry adds one pair, so a
            // repeated typeCode keeps the later description and an empty array gives an empty map.
            JSONArray typeListArray = JSON.parseArray(typeListStr);
            Map<String, String> result = new HashMap<>();
            for (int i = 0; i < typeListArray.size(); i++) {
                String typeJson = typeListArray.getString(i);
                JSONObject object = JSON.parseObject(typeJson);
                String key = object.getString("typeCode");
                String value = object.getString("shortDesc");
                result.put(key, value);
                Logger.e(key + "------" + value);
            }

            // A HashMap does not keep the order of the reply, so callers cannot rely on the
            // server's ordering of categories.
            super.onSuccess(type, result);
        }
    }

}
