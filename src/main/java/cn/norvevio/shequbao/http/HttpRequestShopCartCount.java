/*
 * Requests the cart item count for a user in the current community and passes the data field of
 * the count to the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpRequestShopCartCount extends HttpRequestAction{
    public HttpRequestShopCartCount(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(User user){
        String communityId = XUtil.getCommunityNo();
        // With no community number or no user, no request is made and the failure is reported at
        // once through onFail with the cart-count type.
        if (communityId == null || communityId.isEmpty() || user == null) {
            onFail(BlkConstant.TYPE_OF_MALL_GET_SHOP_CART_COUNT, "something error!");
            return;
        }

        Map<String, String> params = getVerificationParams();
        params.put("memPk", user.getMembersPkno());
        params.put("communityId", communityId);
        doAction(BlkConstant.TYPE_OF_MALL_GET_SHOP_CART_COUNT, "https://api.example/app/homePage/count.do", params);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The type is not checked; a reply without shopCartCount is turned into a failure, so the
        // caller gets onFail even though the request itself came back.
        JSONObject baseObject = JSON.parseObject(jsonObject.toString());
        if (baseObject.containsKey("shopCartCount")) {
            Object shopCartCountStr = baseObject.get("shopCartCount");
            // shopCartCount is a nested object, and its data value is forwarded as it is, whatever
            // JSON type it has.
            Object result = JSON.parseObject(shopCartCountStr.toString()).get("data");
            super.onSuccess(type, result);
        } else {
            onFail(type, "some error");
        }
    }
}
