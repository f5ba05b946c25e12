/*
 * Adds a product specification to the shopping cart. requestStart checks the current user and
 * community, merges the item fields into the verification parameters and posts them to
 * MALL_ADD_SHOP_CART. onSuccess reduces the reply to its msgcode value before passing it to the
 * base callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 
 * 商品详情-->加入购物车
 * 
 */
public class HttpRequestAddCart extends HttpRequestAction {

	public HttpRequestAddCart(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String buySum, String specgoodsPkno, String goodPkno) {
		User user = UserInfo.getInstance().getUser();
		String communityId = XUtil.getCommunityNo();
		// With no logged-in user or an empty community number, the request is never sent; the
		// failure is reported at once through onFail with the cart type code.
		if (communityId == null || communityId.isEmpty() || user == null) {
			onFail(BlkConstant.TYPE_OF_MALL_ADD_CART, "something error!");
			return;
		}
		Map<String, String> params = getVerificationParams();
		params.put("memPk", user.getMembersPkno());
		params.put("communityId", communityId);
		params.put("specgoodsPkno", specgoodsPkno);
		params.put("buySum", buySum);
		params.put("goodPkno", goodPkno);
		doAction(BlkConstant.TYPE_OF_MALL_ADD_CART, Url.MALL_ADD_SHOP_CART, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {

		if (type == BlkConstant.TYPE_OF_MALL_ADD_CART) {
			// Replies with other type codes are dropped without reaching the base handler; for
			// this one, only the msgcode field is forwarded, which is null if the reply lacks it.
			JSONObject object = JSONObject.parseObject(jsonObject.toString());
			jsonObject = object.get("msgcode");
			super.onSuccess(type, jsonObject);
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
