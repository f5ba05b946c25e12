/*
 * Registers this device's push client id with the server. requestStart adds the id from
 * PushManager.getClientid to the verification parameters and posts them. onSuccess and onFail are
 * overridden with empty bodies, so the parent's versions are not called for this request.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.igexin.sdk.PushManager;

import java.util.Map;

public class HttpReuquestBindClient extends HttpRequestAction{

	public HttpReuquestBindClient(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}
	
	public void requestStart() {
		Map<String, String> params = getVerificationParams();
		params.put("clientId", PushManager.getInstance().getClientid(mContext));
		doAction(BlkConstant.TYPE_OF_BIND_CLIENTID, "https://community-app.example/app/AppClientIDBind/registerInfo.do", params);
	}
	
	@Override
	public void onSuccess(int type, Object jsonObject) {
	}
	@Override
	public void onFail(int type, Object erroMsg) {
	}

}
