/*
 * Sends a request to delete one contact of a member. There is no onSuccess override here, so the
 * reply is handled by the base class as received.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

/**
 * 删除联系人
 */
public class HttpRequestDeleteContact extends HttpRequestAction {

    public HttpRequestDeleteContact(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 删除联系人
     */
    public void requestStart(String memberPk, String contactsMemberPk, String type) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memberPk);
        params.put("contactsMemberPk", contactsMemberPk);
        // type must not be null. Only the value customer adds sceneCode pm; any other value sends
        // no scene code.
        if (type.equals("customer")) {
            params.put("sceneCode", "pm");
        }
        doAction(BlkConstant.TYPE_OF_DELETE_CHAT_CONTACT, "https://community-api.example/app/voiceChat/deleteContacts.do", params);
    }
}
