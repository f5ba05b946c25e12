/*
 * Handles both a password change and a forgotten-password reset against the same CHANGE_PWD
 * endpoint and type code. requestStart sends the old and new password; getPassword omits the old
 * one and adds flag=forgot instead. onSuccess reduces either reply to its msgcode before
 * forwarding it.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 修改密码
 * 
 * 
 */
public class HttpRequestChangePwd extends HttpRequestAction {

	public HttpRequestChangePwd(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String loginName, String loginPwd, String newPwd) {
		Map<String, String> params = getVerificationParams();
		params.put("loginName", loginName);
		params.put("oldPassword", loginPwd);
		params.put("newPassword", newPwd);
		doAction(BlkConstant.TYPE_OF_CHANGE_PWD, Url.CHANGE_PWD, params);
	}

	/**
	 * Shares TYPE_OF_CHANGE_PWD with requestStart, so the callback cannot tell the two apart by
	 * type; a caller that uses both must track which one it started.
	 */
	public void getPassword(String loginName, String newPwd) {
		Map<String, String> params = getVerificationParams();
		params.put("loginName", loginName);
		params.put("newPassword", newPwd);
		params.put("flag", "forgot");
		doAction(BlkConstant.TYPE_OF_CHANGE_PWD, Url.CHANGE_PWD, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_CHANGE_PWD) {
			// Calling toString on the extracted value for the log line throws if the reply has no
			// msgcode, before anything is forwarded.
			jsonObject = JSON.parseObject(jsonObject.toString()).get("msgcode");
			Logger.e("msg----->" + jsonObject.toString());
			super.onSuccess(type, jsonObject);
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
