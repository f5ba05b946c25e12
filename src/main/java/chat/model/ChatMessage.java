/*
 * Carries one chat message as plain fields with getters and setters, so it can be stored, sent in
 * an Intent and bound to a list row. The enum-typed values are kept as ints, so a reader turns
 * them back with, for example, LayoutType.values()[getLayoutType()]; here out_img maps to 4. A new
 * instance has null strings and zero numbers, which makes it a received text message in the
 * sending state.
 */
package chat.model;

import java.io.Serializable;

/**
 * 一条聊天消息。layoutType、sendType、soundStatus 保存的是下面各枚举的 ordinal()，
 * 列表适配器按 layoutType 选择条目布局。通过广播 Intent 传递，所以实现 Serializable。
 */
public class ChatMessage implements Serializable {

    private String messageText;      //文字内容，或图片/语音的路径
    private String ownNumber;        //当前用户的 membersPkno
    private String toNumber;         //对方的 membersPkno
    private String sendFromWhatFace; //"chat" 或 "customer"，标识消息属于哪个聊天界面
    private String soundTime;        //语音时长
    private String uploadUrl;        //上传后服务器返回的文件名
    /**
     * Ordinal of LayoutType: 0 to 2 are received text, image and voice; 3 to 5 are the same kinds
     * sent.
     */
    private int layoutType;
    /**
     * Ordinal of SendType: 0 is sending and 1 is success.
     */
    private int sendType;
    /**
     * Read flag kept as an int to match the INTEGER column it is stored in.
     */
    private int isRead;
    /**
     * Ordinal of SoundStatusType: 0 is normal, 1 is start and 2 is stop.
     */
    private int soundStatus;
    private long messageTime;

    /**
     * 条目布局类型。ordinal 即 RecyclerView 的 view type，顺序不能改动。
     */
    public enum LayoutType {
        coming_text, coming_img, coming_voice, out_text, out_img, out_voice
    }

    /**
     * 发送状态。新消息默认 0，即 sending。
     */
    public enum SendType {
        sending, success
    }

    /**
     * 语音播放状态。默认 0，即 normal。
     */
    public enum SoundStatusType {
        normal, start, stop
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getOwnNumber() {
        return ownNumber;
    }

    public void setOwnNumber(String ownNumber) {
        this.ownNumber = ownNumber;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public String getSendFromWhatFace() {
        return sendFromWhatFace;
    }

    public void setSendFromWhatFace(String sendFromWhatFace) {
        this.sendFromWhatFace = sendFromWhatFace;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }
}
