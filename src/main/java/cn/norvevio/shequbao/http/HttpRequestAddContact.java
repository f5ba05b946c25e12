/*
 * Posts new chat contacts for the logged-in member to ADD_CHAT_CONTACT, leaving the reply to the
 * inherited handlers.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.UserInfo;

import java.util.Map;

public class HttpRequestAddContact extends HttpRequestAction {

	public HttpRequestAddContact(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String newContacts, String type) {
		Map<String, String> params = getVerificationParams();
		params.put("newContacts", newContacts);
		// Requires a logged-in user: getUser() is dereferenced directly here.
		params.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
		// Only the type "customer" adds sceneCode=pm; any other value sends no scene code, and a
		// null type throws, since equals is called on it.
		if (type.equals("customer")) {
			params.put("sceneCode", "pm");
		}
		doAction(BlkConstant.TYPE_OF_ADD_CHAT_CONTACT, Url.ADD_CHAT_CONTACT, params);
	}

}
