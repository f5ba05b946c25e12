/*
 * Fetches the freeview account for a member and converts the reply's freeview object into a
 * PlayAccount for the callback.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.PlayAccount;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestPlayAccount extends HttpRequestAction {
    public HttpRequestPlayAccount(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String memPk) {
        // The map starts empty instead of from getVerificationParams, so memPk is the only
        // parameter this method adds.
        Map<String, String> params = new HashMap<>();
        Logger.e("this is here---" + memPk);
        params.put("memPk", memPk);
        doAction(BlkConstant.TYPE_OF_GET_PALY_ACCOUNT, "https://api.example/app/freeviewApi/getAccount.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_PALY_ACCOUNT) {
            // freeview is read as a JSON string and then bound to PlayAccount; replies with other
            // types are not forwarded.
            String freeviewStr = JSON.parseObject(jsonObject.toString()).getString("freeview");
            PlayAccount playAccount = JSON.parseObject(freeviewStr, PlayAccount.class);
            super.onSuccess(type, playAccount);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
