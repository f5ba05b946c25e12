/*
 * Fetches the feedback list submitted by the signed-in member and delivers it as a list of
 * Feedbacks. The member id comes from the UserInfo singleton, so a user must be loaded first. Only
 * replies with the suggestion-list type are passed on.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.Feedbacks;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 获取提交的意见列表
 */
public class HttpRequestGetSuggestion extends HttpRequestAction {

    public HttpRequestGetSuggestion(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取提交的意见列表
     */
    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_SUGGESTION_LIST, "https://community-api.example/app/android/getFeedbacks.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_SUGGESTION_LIST) {

            JSONObject object = JSON.parseObject(jsonObject.toString());
            // The feedbacks value is read as JSON text and mapped item by item to Feedbacks.
            String feedbacksStr = object.getString("feedbacks");
            List<Feedbacks> feedbacksList = JSON.parseArray(feedbacksStr, Feedbacks.class);

            super.onSuccess(type, feedbacksList);
        }
    }
}
