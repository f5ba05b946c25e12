/*
 * Drives the merchant chat and the property customer-service chat end to end under Robolectric.
 * Each test logs member 1001 in, opens ChatActivity or CustomerServiceActivity, and clicks through
 * contact strips, popups and dialogs. It then checks both the on-screen adapter and the server
 * tables read through TestEnv.serverData. Static helpers find views, read private fields by
 * reflection, lay out RecyclerView rows and idle the main looper until a condition holds. Tests
 * that add or delete contacts undo that change on the server at their end, because the other tests
 * expect the same contact strip.
 */
package cn.norvevio.shequbao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import chat.ChatActivity;
import chat.CustomerServiceActivity;
import chat.adapter.ChatListAdapter;
import chat.adapter.ChatPopScopeAdapter;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.utils.ChatRecorderHelper;
import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestAddContact;
import cn.norvevio.shequbao.http.HttpRequestDeleteContact;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.ui.activity.ReceiverAddressActivity;
import cn.norvevio.shequbao.utils.FileOperator;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.XUtil;

/** Chat with merchants (ChatActivity) and the property's customer service, against the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with a fresh token and member 1001 stored as
        // the logged-in user.
        login();
    }

    /** Member 1001 (13800000000) as the app keeps a logged-in user, with a token from the server. */
    static void login() {
        new HttpRequestToken(TestEnv.setUp(), null).requestStart();
        // requestStart returns before the answer arrives, so the looper is idled until
        // XUtil.getToken no longer returns "11"; the user record is written only after that.
        TestEnv.idleUntil(() -> !"11".equals(XUtil.getToken()));
        JSONObject user = new JSONObject();
        user.put("membersPkno", "1001");
        user.put("loginName", "13800000000");
        user.put("password", XUtil.getMd5String("123456", false));
        user.put("headimageurl", "");
        // The user object goes into shared preferences as a single JSON string under the key
        // user_info.
        SharePreferenceUtil.put("user_info", user.toJSONString());
    }

    /** The rows of a server table, e.g. "messages", "contacts". */
    static List<JSONObject> rows(String table) {
        // Parses the JSON array that TestEnv.serverData returns for the table into one JSONObject
        // per row, in the server's order.
        return JSON.parseArray(TestEnv.serverData(table), JSONObject.class);
    }

    static JSONObject lastMessage() {
        List<JSONObject> messages = rows("messages");
        // An empty table yields an empty JSONObject instead of an exception, so getString on it
        // returns null and the idleUntil conditions simply stay false.
        return messages.isEmpty() ? new JSONObject() : messages.get(messages.size() - 1);
    }

    static boolean hasContact(String scene, String pk) {
        // A contact matches only when the owner is 1001 and both the scene code and the contact
        // key are equal; the tests pass "" as the scene for merchant contacts.
        for (JSONObject c : rows("contacts")) {
            if ("1001".equals(c.getString("membersPkno")) && scene.equals(c.getString("sceneCode"))
                    && pk.equals(c.getString("contactPkno"))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself and not at its superclasses,
            // so the field must be declared directly on the activity passed in.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception that fails the calling test.
            throw new RuntimeException(e);
        }
    }

    /** The laid-out row of a list at a position. */
    static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // A RecyclerView lays out rows only when the main looper runs, so the looper is idled
        // briefly after scrolling; without a laid-out holder, findViewHolderForAdapterPosition
        // returns null and the next call throws.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView loaded(View root, int id) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // The tests treat an attached adapter as the list having loaded, and the item counts
        // asserted right after depend on that wait.
        TestEnv.idleUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    static View popup() {
        // Returns the content of the most recently shown popup window, so call it only after the
        // click that opens the popup you want.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void touch(View v, int action) {
        // The downTime, eventTime and coordinates are all 0, and only the action changes between
        // calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the merchant chat and picks the contact 鲜果铺小王 (2002) in the strip. */
    static ChatActivity chatWith2002() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Position 1 is the first real contact; position 0 is the fixed 分类下单 entry, as
        // contactStripLoadsSelectsAndDeletes asserts.
        item(loaded(root(chat), R.id.chat_people_recycler), 1).performClick();
        return chat;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static ChatListAdapter messages(Activity chat) {
        return field(chat, "mAdapter");
    }

    static ChatMessage last(Activity chat) {
        // Reads the newest item of the on-screen message list, which throws when that list is
        // empty.
        return messages(chat).get(messages(chat).getItemCount() - 1);
    }

    static void sendText(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_edit_text1)).setText(text);
        // Sending goes through the same click path a user takes, so the activity's own checks on
        // the text run first.
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void contactStripLoadsSelectsAndDeletes() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView heads = loaded(root(chat), R.id.chat_people_recycler);
        assertEquals(2, heads.getAdapter().getItemCount());
        assertEquals("分类下单", text(item(heads, 0), R.id.chat_head_item_name));
        View contact = item(heads, 1);
        assertEquals("鲜果铺小王", text(contact, R.id.chat_head_item_name));
        contact.performClick();
        // With a contact picked, the scope row that targets whole merchant categories is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_scope_rl).getVisibility());

        contact.performLongClick();
        // The row is fetched again after the long click, because the rebind may produce a new view
        // that holds the delete button.
        item(heads, 1).findViewById(R.id.chat_head_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Deletion waits for the server's answer, which shrinks the strip to the fixed entry
        // alone.
        TestEnv.idleUntil(() -> heads.getAdapter().getItemCount() == 1);
        assertFalse(hasContact("", "2002"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_scope_rl).getVisibility());
        // With no contact selected and no scope chosen, the send is refused with a toast and
        // nothing is added to the list.
        sendText(chat, "有人吗"); // nobody to talk to any more
        assertEquals("请选择客服进行聊天!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages(chat).getItemCount());

        // Re-adds 2002 on the server so that the later tests, which open the chat through
        // chatWith2002, still find this contact at position 1.
        new HttpRequestAddContact(chat, null).requestStart("2002", "");
        TestEnv.idleUntil(() -> hasContact("", "2002"));
    }

    @Test
    public void scopeMessageReachesTheMerchantsAssistants() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        loaded(root(chat), R.id.chat_people_recycler);
        chat.findViewById(R.id.chat_scope_rl).performClick();
        RecyclerView scopes = loaded(popup(), R.id.chat_pop_recycler);
        // The scope list holds at least two entries in an unknown order, so the index of 生鲜水果 is
        // chosen by name and otherwise taken to be 1.
        int fruit = ((ChatPopScopeAdapter) scopes.getAdapter()).get(0).getName().equals("生鲜水果") ? 0 : 1;
        item(scopes, fruit).performClick();
        assertEquals("已选择:1个商家(生鲜水果)", text(root(chat), R.id.chat_scope_name));

        sendText(chat, "要两斤苹果");
        // The wait is on the message's send state turning to success, after which the last server
        // row should carry scope S01 and be routed to 2002.
        TestEnv.idleUntil(() -> last(chat).getSendType() == ChatMessage.SendType.success.ordinal());
        JSONObject msg = lastMessage();
        assertEquals("要两斤苹果", msg.getString("content"));
        assertEquals("S01", msg.getString("scopePkno"));
        assertEquals("2002", msg.getString("receiver"));
    }

    @Test
    public void assistantIsAddedAsContact() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView heads = loaded(root(chat), R.id.chat_people_recycler);
        chat.findViewById(R.id.right_rl).performClick();
        RecyclerView people = loaded(popup(), R.id.chat_choose_contact_pop_recycler);
        // Four rows means two groups, each made of a business-title row followed by one person
        // row.
        assertEquals(4, people.getAdapter().getItemCount());
        int row = 0;
        // Only title rows are checked, hence the step of 2; the matching person is the row that
        // follows the title, at row + 1.
        while (!text(item(people, row), R.id.chat_choose_contact_pop_title_business).equals("李师傅")) {
            row += 2;
        }
        assertEquals("水电维修李师傅", text(item(people, row + 1), R.id.chat_choose_contact_pop_content_name));
        item(people, row + 1).findViewById(R.id.chat_choose_contact_pop_content_speak).performClick();
        TestEnv.idleUntil(() -> hasContact("", "2003"));
        // The new contact is placed at position 1, right after the fixed entry, which pushes the
        // count to 3.
        assertEquals("水电维修李师傅", text(item(heads, 1), R.id.chat_head_item_name));
        assertEquals(3, heads.getAdapter().getItemCount());

        // Deletes 2003 again so the contact table ends as it began.
        new HttpRequestDeleteContact(chat, null).requestStart("1001", "2003", "");
        TestEnv.idleUntil(() -> !hasContact("", "2003"));
    }

    @Test
    public void textIsSentAndKeptInHistory() {
        ChatActivity chat = chatWith2002();
        // The chat opens with any earlier history, so the count is recorded first to prove that a
        // blank text adds nothing.
        int shown = messages(chat).getItemCount();
        sendText(chat, "  ");
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, messages(chat).getItemCount());
        // System.nanoTime makes the text unique, so the wait below cannot be satisfied by a
        // message left behind by an earlier run.
        String text = "今天送货吗 " + System.nanoTime();
        sendText(chat, text);
        TestEnv.idleUntil(() -> text.equals(lastMessage().getString("content")));
        assertEquals("1001", lastMessage().getString("sender"));
        assertEquals("2002", lastMessage().getString("receiver"));
        chat.finish();

        // A fresh activity must rebuild the message list from stored history, where the last entry
        // shows as an outgoing text.
        ChatActivity again = chatWith2002();
        assertEquals(text, last(again).getMessageText());
        assertEquals(ChatMessage.LayoutType.out_text.ordinal(), last(again).getLayoutType());
    }

    /** Holds the talk button a bit over the 1 s minimum; the test plays the microphone. */
    static ChatMessage recordVoice(Activity chat) throws Exception {
        chat.findViewById(R.id.chat_voice).performClick();
        View recorder = chat.findViewById(R.id.recoder_btn);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        touch(recorder, MotionEvent.ACTION_DOWN);
        ChatRecorderHelper helper = field(chat, "mRecorderHelper");
        // The recorder's path is read only after ACTION_DOWN, and fake AMR bytes are written there
        // so that the upload has content to send.
        Files.write(new File(helper.recorder.path).toPath(), "#!AMR\n voice".getBytes(StandardCharsets.UTF_8));
        // Thread.sleep spends real time rather than looper time, so at least 1200 ms pass between
        // down and up; the voice test then expects a length of "1'".
        Thread.sleep(1200);
        touch(recorder, MotionEvent.ACTION_UP);
        return last(chat);
    }

    @Test
    public void voiceIsRecordedUploadedAndSent() throws Exception {
        ChatActivity chat = chatWith2002();
        ChatMessage voice = recordVoice(chat);
        assertEquals(ChatMessage.LayoutType.out_voice.ordinal(), voice.getLayoutType());
        assertEquals("1'", voice.getSoundTime());

        // A voice message is uploaded first and sent afterwards, so success here means both steps
        // have finished.
        TestEnv.idleUntil(() -> voice.getSendType() == ChatMessage.SendType.success.ordinal());
        JSONObject msg = lastMessage();
        assertEquals("voice", msg.getString("msgType"));
        assertEquals("1'", msg.getString("soundTimeLength"));
        assertEquals(voice.getUploadUrl(), msg.getString("localFile"));
        // Fetching the stored file back by its server name proves the uploaded bytes arrived
        // unchanged.
        assertEquals("#!AMR\n voice", download(msg.getString("localFile")));
    }

    @Test
    public void failedUploadOrSendDoesNotStopTheQueue() throws Exception {
        ChatActivity chat = chatWith2002();
        int sent = rows("messages").size();
        // Runs AsyncTasks directly on the calling thread, so each network attempt and its failure
        // finish inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String port = System.getProperty("https.proxyPort");
        // The previous proxy port is kept and put back in the finally block, so later requests in
        // this test and in other tests reach the server.
        System.setProperty("https.proxyPort", "1"); // the network is down
        try {
            ChatMessage voice = recordVoice(chat);
            // The voice whose upload failed stays in the sending state instead of being dropped or
            // marked as sent.
            assertEquals(ChatMessage.SendType.sending.ordinal(), voice.getSendType());
            sendText(chat, "在吗");
            TestEnv.idleUntil(() -> "网络异常,请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        ChatMessage unsent = last(chat);
        // The text whose send failed keeps the sending state as well.
        assertEquals(ChatMessage.SendType.sending.ordinal(), unsent.getSendType()); // not shown as delivered
        sendText(chat, "还在吗");
        TestEnv.idleUntil(() -> last(chat).getSendType() == ChatMessage.SendType.success.ordinal());
        assertEquals("还在吗", lastMessage().getString("content"));
        // Exactly one new server row, the one for 还在吗, shows that neither failed message reached
        // the server.
        assertEquals(sent + 1, rows("messages").size());
        chat.finish();

        ChatListAdapter history = messages(chatWith2002());
        int n = history.getItemCount();
        // In the reopened history the failed 在吗 sits just before the delivered 还在吗 and keeps its
        // sending state.
        assertEquals("在吗", history.get(n - 2).getMessageText());
        assertEquals(ChatMessage.SendType.sending.ordinal(), history.get(n - 2).getSendType());
        assertEquals(ChatMessage.SendType.success.ordinal(), history.get(n - 1).getSendType());
    }

    static String download(String file) throws IOException {
        // Downloads a chat file from the server by the name it was stored under.
        return read(new URL("https://community.example/app/file/read.do?cate=chat&file=" + file).openConnection());
    }

    static String read(URLConnection c) throws IOException {
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so the whole stream comes back
            // as one token; an empty body returns "".
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** What the merchant's side does before replying with a voice: upload it (multipart, field "file"). */
    static String uploadAsMerchant(String name, byte[] bytes) throws IOException {
        URLConnection c = new URL("https://chat-upload.example/app/voiceChat/uploadMedia.do").openConnection();
        c.setDoOutput(true);
        // The multipart body is written by hand with BB as the boundary, so every part must start
        // with --BB and the body must end with --BB--.
        c.setRequestProperty("Content-Type", "multipart/form-data;boundary=BB");
        String random = "merchant";
        // The verifyStr field is computed from the same random string sent in randomStr, and the
        // device id comes from XUtil.
        String form = "--BB\r\nContent-Disposition: form-data; name=\"deviceId\"\r\n\r\n" + XUtil.getDeviceId()
                + "\r\n--BB\r\nContent-Disposition: form-data; name=\"randomStr\"\r\n\r\n" + random
                + "\r\n--BB\r\nContent-Disposition: form-data; name=\"verifyStr\"\r\n\r\n" + XUtil.getUpperVerifyStr(random)
                + "\r\n--BB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n";
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.write("\r\n--BB--\r\n".getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; the server's stored name for the file is taken
        // from local_file in its JSON answer.
        return JSON.parseObject(read(c)).getString("local_file");
    }

    @Test
    public void incomingVoiceIsDownloadedAndPlayed() throws IOException {
        ChatActivity chat = chatWith2002();
        String file = uploadAsMerchant("reply.mp3", "ID3 reply".getBytes(StandardCharsets.UTF_8));
        // The push imitates a voice reply from 2002; its file field names the upload made just
        // above.
        PushTest.push("{\"type\":\"voice_chat\",\"content\":\"\",\"sender\":\"2002\",\"file\":\"" + file
                + "\",\"senderName\":\"xiaowang\",\"soundTimeLength\":\"3\",\"sceneCode\":\"mch\"}");
        ChatMessage voice = last(chat);
        assertEquals(ChatMessage.LayoutType.coming_voice.ordinal(), voice.getLayoutType());
        // Before it is played, the incoming voice holds the server's file name as its message
        // text.
        assertEquals(file, voice.getMessageText());

        // Every MediaPlayer source reports a length of 3000 ms and no preparation delay, so
        // playback can start as soon as the file is ready.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_view);
        // Pressing the sound area of the newest row starts the download and then the playback.
        touch(item(list, messages(chat).getItemCount() - 1).findViewById(R.id.sound_ll), MotionEvent.ACTION_DOWN);
        TestEnv.idleUntil(() -> voice.getSoundStatus() == ChatMessage.SoundStatusType.start.ordinal());
        // After the download, the message text is replaced by a local path under the SD card's
        // blk/voice folder.
        assertTrue(voice.getMessageText().startsWith(FileOperator.getSDCard() + "/blk/voice/"));
        assertEquals("ID3 reply", new String(Files.readAllBytes(new File(voice.getMessageText()).toPath()), StandardCharsets.UTF_8));
        List<ChatMessage> kept = new ChatMessageDao(chat).getMessagesList(0, "2002", "chat");
        // The stored copy of the message now holds the local path too.
        assertEquals(voice.getMessageText(), kept.get(kept.size() - 1).getMessageText()); // played locally next time
    }

    @Test
    public void pictureIsPickedUploadedAndSent() throws IOException {
        ChatActivity chat = chatWith2002();
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.chose_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Request code 3 is the one the activity must later receive the picked photo under.
        assertEquals(3, pick.requestCode);

        File photo = new File(FileOperator.getSDCard(), "DCIM/shop.jpg");
        photo.getParentFile().mkdirs();
        // A real 40x30 JPEG is written, because an upload of the picked file needs a decodable
        // image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // External storage is marked as mounted before the result is delivered to the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The list may be empty or briefly show other rows, so the wait checks the count, the
        // image layout and the success state together.
        TestEnv.idleUntil(() -> messages(chat).getItemCount() > 0
                && last(chat).getLayoutType() == ChatMessage.LayoutType.out_img.ordinal()
                && last(chat).getSendType() == ChatMessage.SendType.success.ordinal());
        JSONObject msg = lastMessage();
        assertEquals("image", msg.getString("msgType"));
        assertEquals(last(chat).getUploadUrl(), msg.getString("localFile"));
        assertTrue(msg.getString("localFile").endsWith(".jpg"));
    }

    @Test
    public void addressIsChosenOrAdded() {
        ChatActivity chat = chatWith2002();
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.add_address).performClick();
        // The first address popup is closed while its request is still pending.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // closed before the answer
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.add_address).performClick();
        View pop = popup();
        RecyclerView addresses = loaded(pop, R.id.chat_choose_contact_pop_recycler);
        // Looper time is idled for 1.5 s of real time, so the answers to both address requests
        // have been handled before the count is checked.
        long end = System.currentTimeMillis() + 1500; // both answers have arrived
        TestEnv.idleUntil(() -> System.currentTimeMillis() > end);
        // A single row after both answers shows that the answer meant for the closed popup did not
        // add its own copy.
        assertEquals(1, addresses.getAdapter().getItemCount());
        String seeded = "广东省珠海市香洲区海景路1号海景花园3栋1单元502";
        assertEquals(seeded, text(item(addresses, 0), R.id.chat_receiver_address_content));
        item(addresses, 0).performClick();
        // Picking the address sends its full text as a chat message.
        TestEnv.idleUntil(() -> seeded.equals(lastMessage().getString("content")));

        chat.findViewById(R.id.add_address).performClick();
        popup().findViewById(R.id.chat_choose_address_pop_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ReceiverAddressActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(101, add.requestCode);
        // The result is delivered with resultCode 101, the same value as the request code, and the
        // picked address is passed as the data extra.
        shadowOf(chat).receiveResult(add.intent, 101, new Intent().putExtra("data", "李四 13800000001 北京市东城区1号"));
        TestEnv.idleUntil(() -> "李四 13800000001 北京市东城区1号".equals(lastMessage().getString("content")));
    }

    @Test
    public void customerServiceChatsWithTheProperty() {
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals("在线客服", text(root(cs), R.id.text_title));
        RecyclerView heads = loaded(root(cs), R.id.chat_people_recycler);
        // The customer-service strip lists only the property contact, with no fixed entry before
        // it.
        assertEquals(1, heads.getAdapter().getItemCount());
        assertEquals("海景物业客服小周", text(item(heads, 0), R.id.chat_head_item_name));
        item(heads, 0).performClick();
        sendText(cs, "楼道灯坏了");
        TestEnv.idleUntil(() -> "楼道灯坏了".equals(lastMessage().getString("content")));
        assertEquals("2001", lastMessage().getString("receiver"));
        // Messages from this screen go out with scene code pm, and the receiver is 2001.
        assertEquals("pm", lastMessage().getString("sceneCode"));

        cs.findViewById(R.id.right_rl).performClick();
        RecyclerView people = loaded(popup(), R.id.chat_choose_contact_pop_recycler);
        assertEquals(4, people.getAdapter().getItemCount()); // both communities' property companies
    }
}
