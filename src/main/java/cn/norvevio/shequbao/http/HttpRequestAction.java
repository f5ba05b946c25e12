/*
 * Shared base for the request classes: doAction posts a parameter map through the VolleyClient
 * singleton, passing this object as the last argument, while subclasses override the inherited
 * onSuccess and onFail and tag every call with a type code. Each subclass first builds its map
 * from getVerificationParams and then adds its own fields.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.base.HttpRequestBase;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.VolleyClient;
import cn.norvevio.shequbao.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理网络请求
 * 
 * 
 */
public class HttpRequestAction extends HttpRequestBase {

	public HttpRequestAction(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	/**
	 * synchronized locks only this instance, so two doAction calls on one object enqueue one after
	 * the other, while separate request objects do not block each other.
	 */
	public synchronized void doAction(int type, String url, Map<String, String> paramsMap) {
		VolleyClient.getInstance().postRequest(mContext, type, url, paramsMap, this);
	}

	/**
	 * Builds a fresh map on every call; verifyStr is derived from the same random value sent as
	 * randomStr, so the two must always come from one generateRandomStr call.
	 */
	public Map<String, String> getVerificationParams() {

		Map<String, String> params = new HashMap<String, String>();
		String random = XUtil.generateRandomStr();

		params.put("deviceId", XUtil.getDeviceId());
		params.put("randomStr", random);
		params.put("verifyStr", XUtil.getUpperVerifyStr(random));
		return params;
	}
}
