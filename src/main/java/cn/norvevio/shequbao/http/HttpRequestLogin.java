/*
 * Logs a member in to the business server, then to the SIP access service, and reports success
 * only after both steps. requestStart sends the hashed token. onSuccess stores the returned user
 * info, starts client-id binding and calls loginSip. The SIP access-token callback
 * onPostAccessToken then saves the account to default preferences and forwards the stored login
 * response. mLoginName and mResult carry state across these asynchronous steps, so requestStart
 * must run before the callbacks.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSONObject;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆模块的网络访问
 */
public class HttpRequestLogin extends HttpRequestAction implements WebUserApi.onAccessTokenListener {
	private static final String TenantCode = "YOUR_TENANT_CODE";
	private static final String UUID = "YOUR_APP_UUID";
	/** 账号 */
	private String mLoginName;
	/** 返回结果 */
	private Object mResult;

	public HttpRequestLogin(Context context, HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart(String loginName, String password, boolean isMD5, String random) {
		mLoginName = loginName;
		StringBuilder tokenBuilder = new StringBuilder();
		Logger.e("-----------" + loginName + "------" + random);
		// The token is the uppercase MD5 of loginName + MD5(password) + random. When isMD5 is
		// true, the caller's password is taken as already hashed and is not hashed again.
		if (isMD5) {
			tokenBuilder.append(loginName).append(password).append(random);
		} else {
			tokenBuilder.append(loginName).append(XUtil.getMd5String(password, false)).append(random);
		}
		String accessToken = XUtil.getMd5String(tokenBuilder.toString(), false).toUpperCase();
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("accessToken", accessToken);
		map.put("deviceId", XUtil.getDeviceId());
		doAction(BlkConstant.TYPE_OF_LOGIN, "https://community.example/app/AppLogin/login", map);
	}
	
	private void bindClientId() {
		// Passes this object as the callback, so the binding request's results arrive in this
		// class's onSuccess, where only TYPE_OF_LOGIN is acted on.
		HttpReuquestBindClient http = new HttpReuquestBindClient(mContext,this);
		http.requestStart();
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_LOGIN) {// 登录业务服务器成功后登录sip
			bindClientId();
			String userInfo = ((JSONObject) jsonObject).getString("userinfo");
			UserInfo.getInstance().setUser(userInfo);
			SharePreferenceUtil.put(BlkConstant.SP_KEY_USER_INFO, userInfo);
			// Kept until the SIP token callback, because the caller is only notified from
			// onPostAccessToken.
			mResult = jsonObject;
			loginSip();
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}

	@Override
	public void onPreAccessToken() {

	}

	@Override
	public void onPostAccessToken(WebReponse webReponse) {
		Logger.e(webReponse != null ? webReponse.getStatusCode() + "-------------->" : "null");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("UserName", mLoginName);
		editor.putString("UUID", UUID);
		editor.putString("TenantCode", TenantCode);
		editor.commit();
		Logger.e(settings.getString("UserName", "") + "---------------->账号");
		// Reported as a login success whatever webReponse holds, even null, using the
		// business-server response saved in mResult.
		super.onSuccess(BlkConstant.TYPE_OF_LOGIN, mResult);
	}

	/**
	 * 登录sip
	 */
	private void loginSip() {
		WebUserApi webUserApi = new WebUserApi(mContext);
		WebApiConstants.setHttpServer("https://203.0.113.10");
		webUserApi.setOnAccessTokenListener(this);
		webUserApi.accessToken(UUID, mLoginName);
	}
}
