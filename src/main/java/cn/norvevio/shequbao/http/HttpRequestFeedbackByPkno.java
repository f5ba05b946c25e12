/*
 * Loads one feedback entry by its id for the signed-in user and delivers it as a Feedbacks object.
 * requestStart reads the member id from the UserInfo singleton, so a user must be loaded before it
 * is called. onSuccess digs through two nested layers, feedbackDetail and then feedback, and maps
 * the innermost JSON to Feedbacks.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.Feedbacks;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 根据反馈id查询反馈内容
 */

public class HttpRequestFeedbackByPkno extends HttpRequestAction {
    public HttpRequestFeedbackByPkno(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String feedbackPkno) {

        Map<String, String> params = getVerificationParams();
        params.put("feedbackPkno", feedbackPkno);
        // getUser() must return a user here, or this line and the log line below throw.
        params.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
        Logger.e(feedbackPkno+"---------"+UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK, "https://community-api.example/app/android/getFeedbackByPkno.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK) {

            JSONObject object = JSON.parseObject(jsonObject.toString());
          // feedbackDetail holds JSON text that is parsed again. If it is missing, the chain stops
          // with an exception before anything is passed on.
          String feedbackDetail = object.getString("feedbackDetail");
            JSONObject detail = JSON.parseObject(feedbackDetail);
            String feedback = detail.getString("feedback");
            // The feedback value inside the detail is mapped field by field onto Feedbacks.
            Feedbacks feedbacks = JSONObject.parseObject(feedback, Feedbacks.class);

            super.onSuccess(type, feedbacks);
        }
    }

}
