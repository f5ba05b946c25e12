/*
 * Requests a token from the server with the device id as its only parameter. On success it stores
 * the token string under BlkConstant.SP_KEY_TOKEN in shared preferences, then hands the parent's
 * onSuccess only that string, not the whole JSON reply. Failures go straight to the parent.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class HttpRequestToken extends HttpRequestAction{

	public HttpRequestToken(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}
	
	public void requestStart() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", XUtil.getDeviceId());
		doAction(BlkConstant.TYPE_OF_GET_TOKEN, "https://community-app.example/app/AppLogin/getToken", params);
	}
	
	@Override
	public void onSuccess(int type, Object jsonObject) {
		// The reply is cast to a fastjson JSONObject. A missing "token" key gives null, and that
		// null is still stored and forwarded.
		String token = ((JSONObject) jsonObject).getString("token");
		Logger.e("HttpRequestToken   token received---------->"+(token != null));
		Logger.e("XUtil token present----->"+(XUtil.getToken() != null));
		SharePreferenceUtil.put(BlkConstant.SP_KEY_TOKEN, token);
		super.onSuccess(type, token);
	}
	
	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}

}
