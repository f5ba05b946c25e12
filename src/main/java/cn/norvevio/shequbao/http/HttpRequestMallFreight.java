/*
 * Asks the server for the shipping cost of a quantity of one goods spec for the current user, and
 * returns the parsed freight object.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 查询运费
 * 
 * 
 */
public class HttpRequestMallFreight extends HttpRequestAction {

	public HttpRequestMallFreight(Context context,
			HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart(String productId, String spcId, String num) {
		// UserInfo must already hold a user, since its members number is read without a null
		// check.
		User user = UserInfo.getInstance().getUser();
		Map<String, String> map = getVerificationParams();
		map.put("memPk", user.getMembersPkno());
		map.put("goodPkno", productId);
		map.put("specgoodsPkno", spcId);
		map.put("shopNum", num);
		doAction(BlkConstant.TYPE_OF_MALL_GET_FREIGHT, "https://community.example/app/homePage/getLogisticsSum.do", map);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		// The "sum" field holds nested JSON, so it is turned back into text and parsed a second
		// time to give the callback a JSONObject.
		Object sum = JSON.parseObject(jsonObject.toString()).get("sum");
		JSONObject freight = JSON.parseObject(sum.toString());
		super.onSuccess(type, freight);
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
