/*
 * Loads a member's chat contacts from GET_CHAT_CHAT_CONTACT. requestStart adds sceneCode=pm only
 * for the "customer" type. onSuccess treats the reply as an object keyed by arbitrary names,
 * ignores the keys, turns each value's memInfo field into a MemInfo and forwards the list.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.MemInfo;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestChatContact extends HttpRequestAction {

	public HttpRequestChatContact(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String memberId, String type) {
		Map<String, String> params = getVerificationParams();
		params.put("memberPk", memberId);
		// A null type throws here, since equals is called on it; any value other than "customer"
		// sends no scene code.
		if (type.equals("customer")) {
			params.put("sceneCode", "pm");
		}
		doAction(BlkConstant.TYPE_OF_GET_CHAT_CONTACT, Url.GET_CHAT_CHAT_CONTACT, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_GET_CHAT_CONTACT) {
			JSONObject object = JSONObject.parseObject(jsonObject.toString());
			List<MemInfo> infoList = new ArrayList<MemInfo>();
			// List order follows the parsed object's entry iteration, and the keys themselves are
			// discarded; each value must itself be JSON object text.
			for (Map.Entry entry : object.entrySet()) {
				Logger.e("map");
				String valueStr = entry.getValue().toString();
				// memInfo is read back as text and then parsed a second time into MemInfo, so it
				// must be a nested JSON object.
				String memInfoStr = JSON.parseObject(valueStr).getString("memInfo");
				MemInfo info = JSONObject.parseObject(memInfoStr, MemInfo.class);
				infoList.add(info);
			}
			super.onSuccess(type, infoList);
		}
	}

}
