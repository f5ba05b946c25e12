/*
 * Sends the door-access requests (asking for a lock key, binding a phone number and recording a
 * successful door opening), each built from the verification parameters plus its own fields and
 * tagged with a BlkConstant type. Responses come back through onSuccess, which switches on that
 * type to give the callback a reduced value instead of the raw response.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 门禁模块的网络访问
 * 
 */
public class HttpRequestLockAndKey extends HttpRequestAction  {

	public HttpRequestLockAndKey(Context context, HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	/**
	 * 申请使用锁
	 * 
	 * @param memPkno
	 * @param lockPkno
	 */
	public void applyKey(String memPkno, String lockPkno) {
		Map<String, String> map = getVerificationParams();
		map.put("memPkno", memPkno);
		map.put("lockPkno", lockPkno);
		doAction(BlkConstant.TYPE_OF_APPLY_KEY, "https://community.example/app/miaodou/applyingKey.do", map);
	}
	
	/**
	 * 绑定手机号
	 * 
	 * @param memPkno
	 * @param phoneNum
	 */
	public void bindPhoneNum(String memPkno, String phoneNum) {
		Map<String, String> map = getVerificationParams();
		map.put("memPkno", memPkno);
		map.put("phone", phoneNum);
		doAction(BlkConstant.TYPE_OF_BIND_PHONE, "https://community.example/app/miaodou/bindPhone.do", map);
	}
	
	/**
	 * 开门成功 保存历史记录
	 * 
	 * @param memPkno
	 * @param keyPkno
	 */
	public void successDoor(String memPkno, String keyPkno) {
		Map<String, String> map = getVerificationParams();
		map.put("memPkno", memPkno);
		map.put("keyPkno", keyPkno);
		doAction(BlkConstant.TYPE_OF_SUCCESS_OPEN_DOOR, "https://community.example/app/miaodou/saveHis.do", map);
	}
	
	@Override
	public void onSuccess(int type, Object jsonObject) {
		switch (type) {
		// The "success" field is read as a string here, so the callback receives that text rather
		// than the whole response.
		case BlkConstant.TYPE_OF_APPLY_KEY:
			String success = JSON.parseObject(jsonObject.toString()).getString("success");
			Logger.e(getClass().getName() + "----" + success);
			super.onSuccess(type, success);
			break;
		case BlkConstant.TYPE_OF_BIND_PHONE:
			// For phone binding the same "success" field is read as an integer code, which is
			// unboxed into code.
			int code = JSON.parseObject(jsonObject.toString()).getInteger("success");
			super.onSuccess(type, code);
			break;
		// Types without a case, including the door-history save sent by successDoor, pass the
		// unparsed response on unchanged.
		default:
			super.onSuccess(type, jsonObject);
			break;
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
