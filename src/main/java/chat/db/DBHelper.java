/*
 * Opens the chat SQLite database blk_chat.db at version 1 and creates the message table when the
 * database file is first created. getInstance is synchronized and builds the helper from the
 * application context, so the static field does not hold on to the Activity that asked first.
 */
package chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库，只有 blk_chat_message 一张表，列名取自 ChatMessageDao 的常量。
 * 进程内只有一个实例，所有 ChatMessageDao 共用同一个连接。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "blk_chat.db";
    private static final int DATABASE_VERSION = 1;

    private static DBHelper instance;

    // messageId 为自增主键，saveMessage 返回的就是它；date 存毫秒时间戳
    private static final String CREATE_CHAT_MESSAGE_TABLE = "CREATE TABLE " + ChatMessageDao.TABLE_NAME + " ("
            + ChatMessageDao.COLUMN_CHAT_MSG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ChatMessageDao.COLUMN_OWN_NUMBER + " TEXT, "
            + ChatMessageDao.COLUMN_TO_NUMBER + " TEXT, "
            + ChatMessageDao.COLUMN_IS_READ + " INTEGER, "
            + ChatMessageDao.COLUMN_TIME + " INTEGER, "
            + ChatMessageDao.COLUMN_CHAT_MSG_TEXT + " TEXT, "
            + ChatMessageDao.COLUMN_LAYOUT_TYPE + " INTEGER, "
            + ChatMessageDao.COLUMN_SOUND_TIME + " TEXT, "
            + ChatMessageDao.COLUMN_CHAT_TYPE + " TEXT, "
            + ChatMessageDao.COLUMN_SEND_STATUS + " INTEGER);";

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database does not exist yet. Existing
        // installs keep their old table until DATABASE_VERSION is raised and onUpgrade changes the
        // schema.
        db.execSQL(CREATE_CHAT_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 目前只有版本 1，没有需要升级的结构
    }
}
