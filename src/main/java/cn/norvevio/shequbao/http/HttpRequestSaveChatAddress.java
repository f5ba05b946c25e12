/*
 * Submits a new shipping address for a member, sending the province, city and area keys with the
 * owner's name, phone and address text alongside the verification params; the reply is left to the
 * parent's default handling.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

public class HttpRequestSaveChatAddress extends HttpRequestAction {

    public HttpRequestSaveChatAddress(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String memberPk, String provincesPkno, String cityPkno, String areaPkno, String ownerName, String phone, String certificationAddress){
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memberPk);
        params.put("provincesPkno", provincesPkno);
        params.put("cityPkno", cityPkno);
        params.put("areaPkno", areaPkno);
        params.put("ownerName", ownerName);
        params.put("phone", phone);
        params.put("certificationAddress", certificationAddress);
        doAction(BlkConstant.TYPE_OF_SAVE_CHAT_ADDRESS, "https://api.example/app/voiceChat/submitNewShippingAddress.do", params);
    }

}
