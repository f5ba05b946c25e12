/*
 * These tests feed JSON payloads to the app's push receiver by broadcasting the push action intent
 * and draining the main looper. They then check the notification with id 1, the activity its
 * content intent opens, the chat screens on display and the rows read back through ChatMessageDao.
 * Each test begins logged in through ChatTest.login, and one test shows that a payload is dropped
 * when no user is loaded in memory. The static helpers push, notification, opens and notice are
 * shared across the tests, and opens only works after push has posted a notification. The last
 * test checks how the DAO pages stored messages.
 */
package cn.norvevio.shequbao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import chat.ChatActivity;
import chat.CustomerServiceActivity;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionDetailActivity;
import cn.norvevio.shequbao.utils.XUtil;

/** Push messages through BlkGeTuiReceiver, and the message store they land in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        // A member is loaded before every test, because payloadWithoutLoggedInUserIsDropped shows
        // that with no loaded user the receiver posts nothing.
        ChatTest.login();
    }

    /** Hands a payload to the manifest's push receiver as the push service does: action 10001 + bytes. */
    static void push(String json) {
        // The receiver reads the action code 10001 and the payload bytes from these two extras,
        // and the JSON travels as UTF-8 bytes.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10001);
        bundle.putByteArray("payload", json.getBytes(StandardCharsets.UTF_8));
        // setPackage limits delivery to this app's own receivers, so the broadcast reaches the
        // receiver declared in the manifest.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.cn.norvevio.shequbao")
                .setPackage("cn.norvevio.shequbao").putExtras(bundle));
        // Robolectric queues broadcast delivery on the main looper, so idling runs the receiver
        // and any work it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every assertion reads the notification with id 1, so each push replaces the earlier one
        // and this returns the most recent.
        return shadowOf(nm).getNotification(1);
    }

    /** The screen the latest notification opens. */
    static Intent opens() {
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so a test can check the
        // target screen and its extras without firing it.
        return shadowOf(notification().contentIntent).getSavedIntent();
    }

    @Test
    public void chatPushIsStoredNotifiedAndBroadcast() {
        // A chat screen with contact 2002 is opened first, so a message from 2002 can show up in
        // it live.
        ChatActivity chat = ChatTest.chatWith2002();
        // Sender 2002 with sceneCode mch: the asserts show it appears as an incoming text, titles
        // the notification with senderName, opens ChatActivity and is stored under face "chat".
        push("{\"type\":\"voice_chat\",\"content\":\"apples at 5\",\"sender\":\"2002\",\"file\":\"null\","
                + "\"senderName\":\"xiaowang\",\"soundTimeLength\":\"\",\"sceneCode\":\"mch\"}");
        ChatMessage shown = ChatTest.last(chat);
        assertEquals("apples at 5", shown.getMessageText());
        assertEquals(ChatMessage.LayoutType.coming_text.ordinal(), shown.getLayoutType());
        assertEquals("来自语音下单xiaowang消息", shadowOf(notification()).getContentTitle());
        assertEquals(ChatActivity.class.getName(), opens().getComponent().getClassName());
        // Offset 0 returns the newest page in ascending time order, so the message just pushed is
        // the last entry.
        List<ChatMessage> kept = new ChatMessageDao(chat).getMessagesList(0, "2002", "chat");
        assertEquals("apples at 5", kept.get(kept.size() - 1).getMessageText());

        // The same push type with sceneCode pm is stored under face "customer" and opens
        // CustomerServiceActivity rather than the chat screen.
        push("{\"type\":\"voice_chat\",\"content\":\"water is off\",\"sender\":\"2001\",\"file\":\"null\","
                + "\"senderName\":\"pm\",\"soundTimeLength\":\"\",\"sceneCode\":\"pm\"}");
        assertEquals(CustomerServiceActivity.class.getName(), opens().getComponent().getClassName());
        kept = new ChatMessageDao(chat).getMessagesList(0, "2001", "customer");
        assertEquals("water is off", kept.get(kept.size() - 1).getMessageText());
        assertEquals("apples at 5", ChatTest.last(chat).getMessageText()); // another contact's message is not shown

        // Clicking the first contact in the customer-service list opens that conversation, so the
        // next message from 2001 can be shown live there.
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        ChatTest.item(ChatTest.loaded(ChatTest.root(cs), R.id.chat_people_recycler), 0).performClick();
        push("{\"type\":\"voice_chat\",\"content\":\"lift is fixed\",\"sender\":\"2001\",\"file\":\"null\","
                + "\"senderName\":\"pm\",\"soundTimeLength\":\"\",\"sceneCode\":\"pm\"}");
        assertEquals("lift is fixed", ChatTest.last(cs).getMessageText());

        ChatMessage other = new ChatMessage(); // another app's broadcast with the chat action
        other.setMessageText("from another app");
        other.setToNumber("2001");
        // This intent has no package set and carries the action the chat screens listen on; the
        // asserts after it show the open screen ignores it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.chat.msg").putExtra("message", other));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lift is fixed", ChatTest.last(cs).getMessageText());
        // Retargeting the same message to 2002 checks that the chat screen also ignores it.
        other.setToNumber("2002");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.chat.msg").putExtra("message", other));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apples at 5", ChatTest.last(chat).getMessageText());
    }

    @Test
    public void noticesOpenTheirScreens() {
        // The appended query string is read once here and expected on every app-host URL that
        // follows.
        String params = XUtil.getAppendWebUrlParams();
        // For OWNER_AUDIT, the relative url is joined to the front base, the params are added, and
        // the result opens in ServiceActivity.
        push("{\"type\":\"OWNER_AUDIT\",\"message\":{\"url\":\"audit/list.do?id=7\"}}");
        assertEquals("https://app-host.example/front/audit/list.do?id=7" + params, opens().getStringExtra("target"));
        assertEquals(ServiceActivity.class.getName(), opens().getComponent().getClassName());

        // MEM_FEEDBACK opens the feedback detail screen with the feedbackPkno passed as an extra.
        push("{\"type\":\"MEM_FEEDBACK\",\"message\":{\"feedbackPkno\":\"FB001\"}}");
        assertEquals(SuggestionDetailActivity.class.getName(), opens().getComponent().getClassName());
        assertEquals("FB001", opens().getStringExtra("feedbackPkno"));

        push(notice("NOTICE", ""));
        assertEquals("https://app-host.example/front/notice/gotoList.do?" + params, opens().getStringExtra("target"));
        // For notices, the notification title is taken from message.title.
        assertEquals("Water cut", shadowOf(notification()).getContentTitle());
        push(notice("PRODUCE_REPAIR", ""));
        assertEquals("https://app-host.example/front/repair/repairList.do?" + params, opens().getStringExtra("target"));
        // For OUTSTOCK, the order view URL is built from ordersPkno plus the fixed 1=1 and
        // showwxpaytitle=1 parameters.
        push(notice("OUTSTOCK", ",\"ordersPkno\":\"OR9\""));
        assertEquals("https://app-host.example/front/order/view.do?1=1&ordersPkno=OR9&showwxpaytitle=1" + params,
                opens().getStringExtra("target"));
        // A PROMOTION attach_url on the app host gets the params appended, while the one on
        // another host is opened unchanged.
        push(notice("PROMOTION", ",\"attach_url\":\"https://app-host.example/front/sale.do?a=1\""));
        assertEquals("https://app-host.example/front/sale.do?a=1" + params, opens().getStringExtra("target"));
        push(notice("PROMOTION", ",\"attach_url\":\"https://other.example/sale\""));
        assertEquals("https://other.example/sale", opens().getStringExtra("target"));
        assertEquals(ServiceActivity.class.getName(), opens().getComponent().getClassName());
    }

    /**
     * The extra text is spliced straight after the content field inside the message object, so it
     * must begin with a comma; for example, notice("OUTSTOCK", ",\"ordersPkno\":\"OR9\"") gives
     * {"type":"OUTSTOCK","message":{"title":"Water cut","content":"9-12","ordersPkno":"OR9"}}.
     */
    static String notice(String type, String extra) {
        return "{\"type\":\"" + type + "\",\"message\":{\"title\":\"Water cut\",\"content\":\"9-12\"" + extra + "}}";
    }

    @Test
    public void payloadWithoutLoggedInUserIsDropped() {
        // The stored preference still names member 1001 while the in-memory UserInfo is cleared,
        // and this counts as not logged in.
        cn.norvevio.shequbao.utils.SharePreferenceUtil.put("user_info", "{\"membersPkno\":\"1001\"}");
        cn.norvevio.shequbao.utils.UserInfo.getInstance().clear();
        push(notice("NOTICE", ""));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts every notification posted, so zero means the payload was dropped entirely.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void storedMessagesComeBackNewestPageFirstInTimeOrder() {
        ChatMessageDao dao = new ChatMessageDao(RuntimeEnvironment.getApplication());
        // nanoTime gives a contact number unique to this run, so rows left in the database by
        // other tests do not enter the counts.
        String to = "P" + System.nanoTime();
        for (int i = 0; i < 35; i++) {
            // 13 and 35 share no factor, so over i = 0..34 the value k takes each of 0..34 exactly
            // once in scrambled order: 0, 13, 26, 4 (39 mod 35), 17, and so on.
            int k = i * 13 % 35; // saved out of time order
            ChatMessage m = new ChatMessage();
            m.setMessageText("m" + k);
            m.setOwnNumber("1001");
            m.setToNumber(to);
            m.setSendFromWhatFace("chat");
            // The time is (100 + k) seconds in milliseconds, so time order matches k and m34 is
            // the newest.
            m.setMessageTime(1000L * (100 + k));
            m.setLayoutType(ChatMessage.LayoutType.out_text.ordinal());
            dao.saveMessage(m);
        }
        // Two decoys share the same contact: one under face "customer", and then the same object
        // re-saved for owner 1002 under "chat".
        ChatMessage other = new ChatMessage();
        other.setMessageText("customer side");
        other.setOwnNumber("1001");
        other.setToNumber(to);
        other.setSendFromWhatFace("customer");
        other.setMessageTime(999999L);
        dao.saveMessage(other);
        other.setSendFromWhatFace("chat");
        other.setOwnNumber("1002"); // another member's conversation on this phone
        dao.saveMessage(other);

        // 35 chat rows for owner 1001 mean the first page holds the newest 30, k = 5..34, oldest
        // first; the 1002 row is left out, or the counts would be 31 and 5.
        List<ChatMessage> page = dao.getMessagesList(0, to, "chat");
        assertEquals(30, page.size());
        assertEquals("m5", page.get(0).getMessageText());
        assertEquals("m34", page.get(29).getMessageText());
        // Offset 30 returns the remaining five rows, k = 0..4, again oldest first.
        List<ChatMessage> older = dao.getMessagesList(30, to, "chat");
        assertEquals(5, older.size());
        assertEquals("m0", older.get(0).getMessageText());
        // Only the owner-1001 customer row matches face "customer".
        assertEquals(1, dao.getMessagesList(0, to, "customer").size());
        assertTrue(dao.getMessagesList(0, to + "x", "chat").isEmpty());
    }
}
