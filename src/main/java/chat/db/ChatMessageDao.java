/*
 * Stores chat messages in one SQLite table and reads them back a page at a time. saveMessage
 * writes a row, updateMessage rewrites columns of a row found by its time, and getMessagesList
 * loads one page of one conversation. The database comes from the shared DBHelper instance. Update
 * and read both scope rows to the user held by UserInfo at call time, while saves take the owner
 * number from the message itself.
 */
package chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import chat.model.ChatMessage;

import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {

    public static final String TABLE_NAME = "blk_chat_message";

    public static final String COLUMN_OWN_NUMBER = "ownNumber";
    public static final String COLUMN_TO_NUMBER = "toNumber";
    public static final String COLUMN_CHAT_MSG_ID = "messageId";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_TIME = "date";
    public static final String COLUMN_CHAT_MSG_TEXT = "messageText";
    public static final String COLUMN_LAYOUT_TYPE = "layoutType";
    public static final String COLUMN_SOUND_TIME = "soundTime";
    public static final String COLUMN_CHAT_TYPE = "chat_type";
    public static final String COLUMN_SEND_STATUS = "send_status";

    private DBHelper dbHelper;
    /**
     * Page size for getMessagesList: each call returns at most this many rows.
     */
    private static final int SHOW_COUNT = 30;

    public ChatMessageDao(Context context) {
        this.dbHelper = DBHelper.getInstance(context);
    }

    /**
     * 保存一条消息
     */
    public synchronized long saveMessage(ChatMessage message) {
        // Synchronized, so concurrent saves through one instance insert one at a time. The result
        // is the new row id, or -1 when the database is not open or the insert fails.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(ChatMessageDao.COLUMN_CHAT_MSG_TEXT, message.getMessageText());
            values.put(ChatMessageDao.COLUMN_TO_NUMBER, message.getToNumber());
            values.put(ChatMessageDao.COLUMN_IS_READ, message.getIsRead());
            values.put(ChatMessageDao.COLUMN_LAYOUT_TYPE, message.getLayoutType());
            values.put(ChatMessageDao.COLUMN_SOUND_TIME, message.getSoundTime());
            values.put(ChatMessageDao.COLUMN_OWN_NUMBER, message.getOwnNumber());
            values.put(ChatMessageDao.COLUMN_SEND_STATUS, message.getSendType());
            Logger.e("own---------------------->"+message.getOwnNumber()+"----to----------->"+message.getToNumber());
            values.put(ChatMessageDao.COLUMN_TIME, message.getMessageTime());
            values.put(ChatMessageDao.COLUMN_CHAT_TYPE, message.getSendFromWhatFace());
            id = db.insert(TABLE_NAME, null, values);
        }
        Logger.e("save is---->"+ id);
        return id;
    }


    /**
     * 保存消息状态
     */
    public void updateMessage(String to, String time, ContentValues values) {

        // Matches a row by the current user's id, the peer number and the time as text, so the
        // time must be the exact value the message was saved with. The values may hold any subset
        // of the columns, such as the send status.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, ChatMessageDao.COLUMN_OWN_NUMBER + "=? and " + ChatMessageDao.COLUMN_TO_NUMBER + "=? and " + ChatMessageDao.COLUMN_TIME + "=?", new String[]{UserInfo.getInstance().getUser().getMembersPkno(), to, time});
        }
    }

    /**
     * 获取聊天记录
     */
    public List<ChatMessage> getMessagesList(int startCount, String to, String chatType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ChatMessage> messageList = new ArrayList<ChatMessage>();

        Logger.e("db.isOpen()--------->"+db.isOpen());
        if (db.isOpen()) {
            // Takes the newest rows first and skips startCount of them. With 45 saved messages,
            // startCount 0 yields the 30 newest and startCount 30 yields the 15 oldest.
            String sql = "select * from " + TABLE_NAME + " where "
                    + COLUMN_OWN_NUMBER + "=? and " + ChatMessageDao.COLUMN_TO_NUMBER + "=? and " + ChatMessageDao.COLUMN_CHAT_TYPE
                    + "=? order by " + ChatMessageDao.COLUMN_TIME + " desc limit " + SHOW_COUNT + " offset " + startCount;
            Cursor cursor = db.rawQuery(sql, new String[]{UserInfo.getInstance().getUser().getMembersPkno(), to, chatType});

            Logger.e("getMessagesList-------------->"+cursor.getCount());
            // Walking the cursor from last to first reverses the descending order, so each
            // returned page runs from oldest to newest.
            for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor.moveToPrevious()) {
                ChatMessage message = new ChatMessage();

                String messageText = cursor.getString(cursor.getColumnIndex(COLUMN_CHAT_MSG_TEXT));
                int isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
                int layoutType = cursor.getInt(cursor.getColumnIndex(COLUMN_LAYOUT_TYPE));
                String soundTime = cursor.getString(cursor.getColumnIndex(COLUMN_SOUND_TIME));
                long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                // 0 while sending or after a failed send, 1 once the server took it.
                int sendStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_SEND_STATUS));

                // Only these six fields are filled; the numbers and the chat type stay unset on
                // the returned messages.
                message.setMessageText(messageText);
                message.setLayoutType(layoutType);
                message.setIsRead(isRead);
                message.setSoundTime(soundTime);
                message.setMessageTime(time);
                messageList.add(message);
                message.setSendType(sendStatus);
            }
            cursor.close();
        }
        // An unopened database gives an empty list, not null.
        return messageList;
    }
}
