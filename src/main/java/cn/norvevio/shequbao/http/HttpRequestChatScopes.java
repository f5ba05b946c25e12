/*
 * Fetches the chat scopes for a member, with each scope's merchants, and turns the reply into a
 * list of ChatScope objects. requestStart adds memberPk to the verification parameters and sends
 * them under the chat-scope type tag. When onSuccess receives that same tag, it reads the reply as
 * a JSON object keyed by scope id. It builds one ChatScope per key and passes the list to the base
 * class's onSuccess. A reply with any other tag is not passed on from here.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.ChatScope;
import chat.model.Merchants;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据聊天范围获取商家/服务号
 */
public class HttpRequestChatScopes extends HttpRequestAction {

    public HttpRequestChatScopes(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取经营范围及其商家
     */
    public void requestStart(String memberPk) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk",memberPk);
        doAction(BlkConstant.TYPE_OF_GET_CHAT_SCOPE, "https://community-api.example/app/voiceChat/businessScopes.do", params);
    }



    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_SCOPE) {
            JSONObject object = JSON.parseObject(jsonObject.toString());
            Set<Map.Entry<String, Object>> entries = object.entrySet();
            List<ChatScope> chatScopes = new ArrayList<>();
            // Each top-level key is a scope id and its value is a scope object. An empty reply
            // object yields an empty list, which is still passed on.
            for (Map.Entry entry : entries) {

                String values = entry.getValue().toString();
                JSONObject scopeObject = JSON.parseObject(values);
                String icon = scopeObject.getString("icon");
                String name = scopeObject.getString("name");
                JSONArray jsonArray = scopeObject.getJSONArray("merchantsPknos");
                List<String> merchantsPknos = new ArrayList<>();
                // Every scope needs a merchantsPknos array, since jsonArray.size() throws on a
                // null array. Each element is stored as its string form.
                for (int i = 0; i < jsonArray.size(); i++) {
                    String merPks = jsonArray.get(i).toString();
                    merchantsPknos.add(merPks);

                }

                // The merchants value is read back as JSON text and mapped to Merchants objects. A
                // missing merchants key makes toString() throw.
                String merchantStr = scopeObject.get("merchants").toString();

                ChatScope scope = new ChatScope();
                List<Merchants> merchants= JSONObject.parseArray(merchantStr,Merchants.class);
                scope.setIcon(icon);
                scope.setName(name);
                // The scope id comes from the map key, not from a field inside the scope body.
                scope.setScopePkNo(entry.getKey().toString());
                scope.setMerchantsPknos(merchantsPknos.toArray(new String[merchantsPknos.size()]));
                scope.setMerchants(merchants);


                chatScopes.add(scope);
                Logger.e(chatScopes.size()+"---");
            }
            super.onSuccess(type, chatScopes);
        }

    }
}
