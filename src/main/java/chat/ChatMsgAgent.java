/*
 * Sends chat messages one at a time in FIFO order, uploading image or voice files first.
 * uploadMsgFile is the entry point. Text goes straight to the queue, while an outgoing image or
 * voice message is queued only after its upload succeeds. The head of mMessages is always the
 * message in flight. Each send result goes to mCallBack with that head, and then the next message
 * is sent.
 */
package chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import chat.model.ChatMessage;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestSendMsg;
import cn.norvevio.shequbao.http.HttpRequestUploadChatFile;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatMsgAgent implements HttpResultCallBack {
    //聊天消息队列
    private BlockingQueue<ChatMessage> mMessages = new LinkedBlockingQueue<>();
    /**
     * Receives upload failures and every send result, with the message concerned.
     */
    private HttpResultCallBack mCallBack;
    private Activity mAct;

    public ChatMsgAgent(Activity act, HttpResultCallBack callBack) {
        this.mAct = act;
        mCallBack = callBack;
    }

    /**
     * Creates a BitmapUtils for the file and keeps no reference to it. Any result reaches the
     * caller only through the listener.
     */
    public void compressImg(String imgName, BitmapUtils.BitmapListener listener) {
        new BitmapUtils(imgName, listener, mAct);
    }

    /**
     * Each upload carries the device id, a fresh random string, and a verify string derived from
     * that same string.
     */
    public void uploadMsgFile(ChatMessage msg) {
        if (msg.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal() || msg.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal()) {
            Map params = new HashMap();
            String random = XUtil.generateRandomStr();
            params.put("deviceId", XUtil.getDeviceId());
            params.put("randomStr", random);
            params.put("verifyStr", XUtil.getUpperVerifyStr(random));
            InputStream inputStream = null;
            int type = 0;
            // 45: image upload, 46: voice upload
            if (msg.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal()) {
                inputStream = imgInputStream(msg.getMessageText());
                assert inputStream != null;
                type = BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE;
            } else if (msg.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal()) {
                inputStream = soundInputStream(msg.getMessageText());
                assert inputStream != null;
                type = BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE;
            }
            // The message goes along with the upload and returns as the onSuccess payload, where
            // it then enters the send queue.
            new HttpRequestUploadChatFile(mAct, inputStream, params, "https://chat-upload.example/app/voiceChat/uploadMedia.do", this, type, msg);
        } else {
            checkMessageQueue(msg);
        }
    }

    /**
     * An empty queue means nothing is in flight, so the message is queued and sent now. Otherwise
     * it only joins the queue. For example, with A in flight, B gives [A, B], and B is sent when
     * A's result arrives.
     */
    private void checkMessageQueue(ChatMessage msg) {
        if (mMessages.size() == 0) {
            mMessages.add(msg);
            sendMessage(msg, true);
        } else {
            sendMessage(msg, false);
        }
    }

    /**
     * poll drops the finished head. element only peeks, so the new head stays queued as the
     * in-flight message until its own result.
     */
    private void removeQueueTopAddNext() {
        mMessages.poll();
        Logger.e("removeQueueTopAddNext---->" + mMessages.size());
        if (mMessages.size() > 0) {
            sendMessage(mMessages.element(), true);
        }
    }

    /**
     * With isPoll true, the request starts and the caller has already queued the message. With
     * isPoll false, the message is only queued.
     */
    private void sendMessage(ChatMessage message, boolean isPoll) {
        if (!isPoll) {
            mMessages.add(message);
        } else {
            HttpRequestSendMsg http = new HttpRequestSendMsg(mAct, this);
            http.requestStart(message);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // 45/46: file uploaded, 48: message sent
        if (type == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE) {
            ChatMessage message = (ChatMessage) jsonObject;
            checkMessageQueue(message);
        } else if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            // Only the head is ever in flight, so element() is the message this result belongs to.
            mCallBack.onSuccess(type, mMessages.element());
            removeQueueTopAddNext();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (type == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE) {
            // the failed upload's message never joined the queue
            mCallBack.onFail(type, erroMsg);
        } else if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            // A failed send also advances the queue, so one failure does not block the messages
            // behind it.
            mCallBack.onFail(type, mMessages.element());
            removeQueueTopAddNext();
        }
    }

    private InputStream imgInputStream(String imgName) {
        if (imgName.contains("file://")) {
            imgName = imgName.replace("file://", "");
        }
        ByteArrayInputStream isBm = null;
        File file = new File(imgName);
        if (file.exists()) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565; // 表示16位位图 565代表对应三原色占的位数
            opt.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imgName, opt);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            assert bitmap != null;
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            isBm = new ByteArrayInputStream(baos.toByteArray());
        }
        return isBm;
    }

    /**
     * Opens the voice file directly. It returns null when the file is missing or cannot be opened.
     */
    private InputStream soundInputStream(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
