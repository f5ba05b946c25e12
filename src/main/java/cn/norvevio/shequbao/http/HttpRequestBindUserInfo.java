/*
 * Binds the logged-in member to a house. The member and house numbers are posted to
 * BIND_USER_INFO_URL, and the callback receives the reply's msgcode as a string.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * housePkno是参数
 * 
 * 
 */
public class HttpRequestBindUserInfo extends HttpRequestAction {

	public HttpRequestBindUserInfo(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String housePkno) {

		Map<String, String> params = getVerificationParams();
		params.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("housePkno", housePkno);
		doAction(BlkConstant.TYPE_OF_BIND_USER_INFO, Url.BIND_USER_INFO_URL, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_BIND_USER_INFO) {
			// Unlike HttpRequestAddCart, which forwards the raw msgcode object, this calls
			// toString on it, so a reply without msgcode throws instead of forwarding null.
			String msgCode = JSON.parseObject(jsonObject.toString()).get("msgcode").toString();
			super.onSuccess(type, msgCode);
		}
	}
}
