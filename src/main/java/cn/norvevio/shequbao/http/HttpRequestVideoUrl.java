/*
 * Requests HikVisionInfo for one member. requestGetVideoUrl adds memPkno to the parameters from
 * getVerificationParams and posts them. onSuccess parses the reply's hikVisionMsg string into a
 * HikVisionInfo and forwards that object to the parent. Success replies of other types are
 * dropped, and failures use the inherited onFail.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.HikVisionInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpRequestVideoUrl extends HttpRequestAction{

	public HttpRequestVideoUrl(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}
	
	public void requestGetVideoUrl(String memPkno) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPkno);
		doAction(BlkConstant.TYPE_OF_GET_HIKVISION_FROM_PKNO, "https://community-app.example/app/hikVision/getHikVisionMsg.do", params);
	}
	
	@Override
	public void onSuccess(int type, Object jsonObject) {
		if(type == BlkConstant.TYPE_OF_GET_HIKVISION_FROM_PKNO){
			// hikVisionMsg is read as a string and parsed again, so it may be a nested object or a
			// JSON string inside the reply.
			HikVisionInfo hikVisionInfo = JSON.parseObject(JSONObject.parseObject(jsonObject.toString()).getString("hikVisionMsg"), HikVisionInfo.class);
			super.onSuccess(type, hikVisionInfo);
		}
		
	}

}
