/*
 * Performs a device-based login. requestStart sends only the device id, without the verification
 * parameters the other requests use. onSuccess saves the userinfo string from a default-login
 * reply to shared preferences, then passes the reply on unchanged.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestDefaultLogin extends HttpRequestAction {
    public HttpRequestDefaultLogin(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", XUtil.getDeviceId());
        doAction(BlkConstant.TYPE_OF_DEFAULT_LOGIN, "https://community-api.example/app/AppLogin/defaultLogin.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_DEFAULT_LOGIN) {
            // The reply must already be a JSONObject here, because it is cast rather than parsed.
            // The userinfo value is stored as raw JSON text.
            String userInfo = ((JSONObject)jsonObject).getString("userinfo");
            SharePreferenceUtil.put(BlkConstant.SP_KEY_USER_INFO,userInfo);
        }
        // Unlike the type-filtered handlers, every reply is forwarded, whatever its type.
        super.onSuccess(type, jsonObject);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
