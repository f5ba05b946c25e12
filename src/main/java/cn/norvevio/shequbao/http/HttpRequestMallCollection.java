/*
 * Toggles or checks a goods collection for a member, and reduces either response to an integer
 * msgcode for the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 收藏商品
 * 
 * 
 */
public class HttpRequestMallCollection extends HttpRequestAction {

	public HttpRequestMallCollection(Context context,
			HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart(String memsid, String goodId,String specPkno) {
		Map<String, String> map = getVerificationParams();
		map.put("memPk", memsid);
		map.put("goodPkno", goodId);
		// specgoodsPkno is optional; a null spec leaves the key out instead of sending it.
		if (specPkno != null)
			map.put("specgoodsPkno", specPkno);
		doAction(BlkConstant.TYPE_OF_MALL_COLLECTION, "https://community.example/app/homePage/doCollection.do", map);
	}

	public void requestIsCollection(String memsid, String goodId) {
		Map<String, String> map = getVerificationParams();
		map.put("memPk", memsid);
		map.put("goodPkno", goodId);
		doAction(BlkConstant.TYPE_OF_MALL_CHECK_IF_COLLECTION, "https://community.example/app/homePage/isCollected.do", map);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		// Stays 0 when the response has no msgcode key, or for any type other than the two
		// handled, so the callback cannot tell a missing code from a real 0.
		int msgcode = 0;
		if (type == BlkConstant.TYPE_OF_MALL_COLLECTION) {
			JSONObject object = JSON.parseObject(jsonObject.toString());
			// msgcode may arrive as a number or a string; going through toString before parseInt
			// accepts either, but a non-numeric value throws NumberFormatException.
			if (object.containsKey("msgcode"))
				msgcode = Integer.parseInt(object.get("msgcode").toString());
		} else if (type == BlkConstant.TYPE_OF_MALL_CHECK_IF_COLLECTION) {
			JSONObject object = JSON.parseObject(jsonObject.toString());
			if (object.containsKey("msgcode"))
				msgcode = Integer.parseInt(object.get("msgcode").toString());
		}
		super.onSuccess(type, msgcode);
	}
}
