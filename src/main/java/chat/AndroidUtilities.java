package chat;

/**
 * 聊天界面共用的屏幕数据。statusBarHeight 由聊天 Activity 在 onCreate 里写入，
 * SizeNotifierRelativeLayout 计算键盘高度时减去它。
 */
public class AndroidUtilities {

    public static int statusBarHeight = 0;
}
