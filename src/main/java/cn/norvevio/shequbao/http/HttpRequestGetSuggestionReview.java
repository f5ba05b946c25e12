/*
 * Fetches the replies to one feedback entry for the signed-in member and delivers them as a list
 * of SuggestionReview. For the review type, onSuccess always passes a list on. The list holds the
 * parsed replies when replys has content, and is a new empty list when the field is missing or
 * empty.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.SuggestionReview;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取意见信息回执
 */
public class HttpRequestGetSuggestionReview extends HttpRequestAction {

    public HttpRequestGetSuggestionReview(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取意见信息回执
     */
    public void requestStart(String feedbackPkno) {
        Map<String, String> params = getVerificationParams();
        // The member id comes from the UserInfo singleton, so a user must be loaded before this
        // call.
        params.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("feedbackPkno", feedbackPkno);
        doAction(BlkConstant.TYPE_OF_GET_SUGGESTION_REVIEW_LIST, "https://community-api.example/app/android/getReplys.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_SUGGESTION_REVIEW_LIST) {
            JSONObject object = JSON.parseObject(jsonObject.toString());
            String replys = object.getString("replys");
            // A missing key gives null, and both null and an empty string fall through to the
            // empty-list branch.
            if (replys != null && !replys.equals("")) {
                List<SuggestionReview> suggestionReviewList = JSON.parseArray(replys, SuggestionReview.class);
                super.onSuccess(type, suggestionReviewList);
            } else { // no replies yet
                super.onSuccess(type, new ArrayList<SuggestionReview>());
            }
        }
    }
}
