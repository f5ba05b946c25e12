/*
 * Handles sign-up in two server steps and then logs in. requestStart checks whether a login name
 * is free, doRegister saves the new member, and a successful save starts HttpRequestLogin with the
 * remembered credentials. Both entry points store the name and password in fields, and the login
 * step reads those fields, so the values from the latest call are the ones used.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.XUtil;

import java.util.HashMap;

public class HttpRequestRegister extends HttpRequestAction {

    private String mLoginName;
    private String mPassword;

    public HttpRequestRegister(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String loginName, String password) {
        mLoginName = loginName;
        mPassword = password;
        // The name check sends only loginName; the password is kept for a later doRegister or
        // login.
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        doAction(BlkConstant.TYPE_OF_CHECK_REGISTER_NAME, "https://api.example/app/Register/checkRegisterName", params);
    }

    public void doRegister(String loginName, String password) {
        mLoginName = loginName;
        mPassword = password;
        HashMap<String, String> registerMap = new HashMap<>();
        registerMap.put("loginName", loginName);
        registerMap.put("password", password);
        registerMap.put("nickName", "");
        registerMap.put("file", "");
        doAction(BlkConstant.TYPE_OF_REGISTER, "https://api.example/app/Register/saveMembers", registerMap);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == BlkConstant.TYPE_OF_REGISTER) {
            //注册成功，登陆
            HttpRequestLogin http = new HttpRequestLogin(mContext, this);
            http.requestStart(mLoginName, mPassword, false, XUtil.getToken());
        }
        // Every type is forwarded, the register result included, and the login request is started
        // before the register success is delivered.
        super.onSuccess(type, jsonObject);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
