/*
 * Logout request that sends only the verification parameters under TYPE_OF_LOGIN_OUT; this class
 * does not reshape the response, since it overrides neither result method.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

/**
 * 退出登陆的网络访问
 * 
 * 
 */
public class HttpRequestLoginOut extends HttpRequestAction {

	public HttpRequestLoginOut(Context context,
			HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart() {
		Map<String, String> map = getVerificationParams();
		doAction(BlkConstant.TYPE_OF_LOGIN_OUT, "https://community.example/app/AppClientIDBind/registerInfo.do", map);
	}

}
