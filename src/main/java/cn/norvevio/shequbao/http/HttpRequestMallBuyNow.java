/*
 * Places an immediate purchase for one goods spec and quantity, and returns only the response's
 * shopCartSerialNo to the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 立即购买
 * 
 * 
 */
public class HttpRequestMallBuyNow extends HttpRequestAction {
	public HttpRequestMallBuyNow(Context context,
			HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart(String num, String specPkno,String goodsPkno) {
		User user = UserInfo.getInstance().getUser();
		String communityId = XUtil.getCommunityNo();
		// The request is sent only when a community number is set and non-empty and a user is
		// logged in. Otherwise failure is reported at once with a fixed message, without any
		// network call.
		if (communityId != null && !communityId.isEmpty() && user != null) {
			Map<String, String> map = getVerificationParams();
			map.put("memPk", user.getMembersPkno());
			map.put("communityId", communityId);
			map.put("specgoodsPkno", specPkno);
			map.put("buySum", num);
			map.put("goodPkno", goodsPkno);
			doAction(BlkConstant.TYPE_OF_MALL_BUY_NOW, "https://community.example/front/appOrder/BuyImmediately.do", map);
		} else {
			onFail(BlkConstant.TYPE_OF_MALL_BUY_NOW, "something error!");
		}
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		// get returns the raw field value, so the callback receives null when shopCartSerialNo is
		// absent.
		Object shopCartSerialNo = JSON.parseObject(jsonObject.toString())
				.get("shopCartSerialNo");
		super.onSuccess(type, shopCartSerialNo);
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
