/*
 * Sends one chat message, choosing its parameters by layout type: outgoing voice, outgoing image,
 * or text for anything else. The sender, receiver, sound length and client tag are added for every
 * type, and messages from the customer face also get a scene code.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.ChatMessage;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.UserInfo;

import java.util.Map;

public class HttpRequestSendMsg extends HttpRequestAction {
    public HttpRequestSendMsg(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(ChatMessage message){
        Map<String, String> params = getVerificationParams();
        // The layout type is compared by ordinal, so the int stored on the message must follow the
        // declaration order of LayoutType.
        if (message.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal()) {  //上传语音文件
            params.put("soundId", UserInfo.getInstance().getUser().getLoginName() + System.currentTimeMillis());//soundId为登录名加时间戳
            params.put("localFile", message.getUploadUrl());
            params.put("translatedTextContent", "");
        } else if (message.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal()) { //上传图片文件
            params.put("soundId", "-2");  //该参数为必传参数，图片消息固定为"-2"
            params.put("localFile", message.getUploadUrl());
            params.put("translatedTextContent", "");
        } else {
            // Text messages send no file, and their text goes in translatedTextContent.
            params.put("soundId", "-1");
            params.put("localFile", "");
            params.put("translatedTextContent", "" + message.getMessageText());  //相当于聊天输入的文字
        }
        // equals is called on getSendFromWhatFace, so that value must be non-null.
        if (message.getSendFromWhatFace().equals("customer")) {
            params.put("sceneCode", "pm");
        }
        // Sender, receiver and sound length are sent for every type, so text and image messages
        // carry a sound length too.
        params.put("sender", "" + message.getOwnNumber());
        params.put("receiver", "" + message.getToNumber());
        params.put("soundTimeLength", "" + message.getSoundTime());
        params.put("fromClient", "owner_client");
        doAction(BlkConstant.TYPE_OF_CHAT_SEND_MSG, "https://api.example/app/voiceChat/sendMsg.do", params);
    }
}
