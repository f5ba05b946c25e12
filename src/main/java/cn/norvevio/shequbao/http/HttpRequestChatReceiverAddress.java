/*
 * Requests a member's shipping addresses from GET_RECEIVER_ADDRESS and hands them on as a list of
 * ReceiverAddress.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.ReceiverAddress;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class HttpRequestChatReceiverAddress extends HttpRequestAction {

	public HttpRequestChatReceiverAddress(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String memberPk) {
		Map<String, String> params = getVerificationParams();
		params.put("memberPk", memberPk);
		doAction(BlkConstant.TYPE_OF_GET_CHAT_ADDRESS, Url.GET_RECEIVER_ADDRESS, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_GET_CHAT_ADDRESS) {
			// The reply must be a top-level JSON array whose elements map onto ReceiverAddress by
			// property name; replies with other type codes are dropped without calling the base
			// handler.
			List<ReceiverAddress> receiverAddressList = JSONObject.parseArray(jsonObject.toString(), ReceiverAddress.class);
			super.onSuccess(type, receiverAddressList);
		}
	}

}
