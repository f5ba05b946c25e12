/*
 * A customer-service chat screen. The user picks a service member, whose key is held in
 * mToContactMemPk, and that member's stored history loads into the list. Text, voice, image and
 * address messages are saved locally, appended to the adapter and passed to ChatMsgAgent for
 * upload; onSuccess later marks the stored row as sent. Incoming messages arrive as local
 * broadcasts on "com.chat.msg" and are shown only if they match the chosen member. onCreate must
 * run initView before initData, and onDestroy removes the observer and receiver that those two
 * registered.
 */
package chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.adapter.ChatListAdapter;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.model.MemInfo;
import chat.utils.ChatRecorderHelper;
import chat.widgets.ChooseAddressPop;
import chat.widgets.ChooseContactPop;
import chat.widgets.SizeNotifierRelativeLayout;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestAddContact;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.base.GetCamaraBaseActivity;
import cn.norvevio.shequbao.utils.KeyBoardUtil;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.DividerColorDecoration;
import cn.norvevio.shequbao.view.TitleView;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;
import cn.norvevio.shequbao.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This one instance receives every click, touch, size, notification, item-click and list-touch
 * callback the screen uses, so each handler tells its source apart by comparing the view
 * reference.
 */
public class CustomerServiceActivity extends GetCamaraBaseActivity implements SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate,
        NotificationCenter.NotificationCenterDelegate, View.OnClickListener, View.OnTouchListener, RecyclerViewItemClickListener
        , XRecyclerView.XRecyclerOnTouchCallBack {

    /**
     * Source tag given to the head agent, contact pop and add-contact request; the DAO calls below
     * pass the literal "customer", which equals this value.
     */
    public static final String CUSTOMER = "customer";
    private RelativeLayout mBack;
    private RelativeLayout mCustomerRl;
    private ImageView mKeyboard;
    private ChatRecorderHelper mRecorderHelper;
    private ImageView mVoice;
    private ImageView mBtnAdd;
    private RecyclerView mHeadRecyclerView;
    private ChatMessageDao mMessageDao;

    private XRecyclerView mRecyclerView;

    private LinearLayout mChooseLl, mRecorderLl;
    private RelativeLayout mEditRl;
    private LinearLayout mBottomRl;
    private Button mChooseImg;

    private SizeNotifierRelativeLayout mSizeNotifierRelativeLayout;

    private EditText mChatEditText1;
    private Button mEnterChatView1;

    private ArrayList<ChatMessage> mChatMessages;
    private ChatListAdapter mAdapter;
    private TitleView mTitleView;
    private ChooseContactPop mContactPop;
    private TextView mTitleName;
    /**
     * Screen height in pixels, filled by getHeight; touchCallBack compares touch Y against it.
     */
    private int mHeight;

    private Button mAddress;
    private ChooseAddressPop mAddressPop;

    /**
     * Key of the selected member. An empty string means no member is chosen, and starting at ""
     * lets the isEmpty checks run without a null test.
     */
    private String mToContactMemPk = "";
    private ChatMsgAgent mChatMsgAgent;

    private ChatHeadCustomerAgent mHeadAgent;
    private MsgReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);

        // Stored in a static field before any view is built, so code that reads AndroidUtilities
        // sees the value from the start.
        AndroidUtilities.statusBarHeight = getStatusBarHeight();

        mChatMessages = new ArrayList<>();

        // initView runs first because initData calls mAdapter.setHelper, and the adapter is
        // created in initView.
        initView();

        initData();
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.chat_list_view);
        mSizeNotifierRelativeLayout = (SizeNotifierRelativeLayout) findViewById(R.id.chat_layout);
        mChatEditText1 = (EditText) findViewById(R.id.chat_edit_text1);
        mEnterChatView1 = (Button) findViewById(R.id.btn_send);
        mRecorderLl = (LinearLayout) findViewById(R.id.recoder_btn);
        mChooseLl = (LinearLayout) findViewById(R.id.chat_choose);
        mEditRl = (RelativeLayout) findViewById(R.id.edittext_layout);
        mBtnAdd = (ImageView) findViewById(R.id.chat_add);
        mBottomRl = (LinearLayout) findViewById(R.id.bottomlayout);
        mChooseImg = (Button) findViewById(R.id.chose_img);
        mKeyboard = (ImageView) findViewById(R.id.chat_keyboard);
        mVoice = (ImageView) findViewById(R.id.chat_voice);
        mHeadRecyclerView = (RecyclerView) findViewById(R.id.chat_people_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mAddress = (Button) findViewById(R.id.add_address);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mCustomerRl = (RelativeLayout) findViewById(R.id.right_rl);
        mTitleName = (TextView) findViewById(R.id.text_title);

        mAddress.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mKeyboard.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSizeNotifierRelativeLayout.setOnTouchListener(this);
        mChooseImg.setOnClickListener(this);
        mCustomerRl.setOnClickListener(this);

        mEnterChatView1.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mRecorderLl.setOnTouchListener(this);
        mChatEditText1.addTextChangedListener(watcher1);

        mSizeNotifierRelativeLayout.delegate = this;

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // The divider is painted with the transparent colour, so the decoration adds no visible
        // line.
        DividerColorDecoration decoration = new DividerColorDecoration(LinearLayoutManager.VERTICAL);
        decoration.setColor(getResources().getColor(R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setCallBack(this);

        mAdapter = new ChatListAdapter(this, mChatMessages);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Id 999 must match the check in didReceivedNotification and the removeObserver call in
        // onDestroy.
        NotificationCenter.getInstance().addObserver(this, 999);

        mTitleName.setText("在线客服");
        // The address button is hidden on this screen.
        mAddress.setVisibility(View.GONE);

        getHeight();
    }

    @Override
    public void initData() {
        // The null guards keep an existing helper and DAO if initData runs again.
        if (mRecorderHelper == null) {
            mRecorderHelper = new ChatRecorderHelper(this);
        }
        if (mMessageDao == null) {
            mMessageDao = new ChatMessageDao(this);
        }
        mAdapter.setHelper(mRecorderHelper);

        // At this point mToContactMemPk is still "", so this call returns without querying;
        // history actually loads when a member is chosen.
        getMessageFromRecord(0);

        // The head agent owns the member list that addChatContact searches.
        mHeadAgent = new ChatHeadCustomerAgent(this, mHeadRecyclerView, CUSTOMER);
        mChatMsgAgent = new ChatMsgAgent(this, this);

        // Registered last, after the adapter exists, because receiverMsg appends to it.
        registerMsgReceiver();
    }

    /**
     * Text mode: the edit area and voice icon are shown, and the recorder and keyboard icon are
     * hidden. showVoiceRl swaps every one of these four.
     */
    private void showTextRl() {
        mEditRl.setVisibility(View.VISIBLE);
        mRecorderLl.setVisibility(View.GONE);
        mVoice.setVisibility(View.VISIBLE);
        mKeyboard.setVisibility(View.GONE);
    }

    private void showVoiceRl() {
        mEditRl.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mKeyboard.setVisibility(View.VISIBLE);
        mRecorderLl.setVisibility(View.VISIBLE);
    }

    //获取本地聊天记录
    private void getMessageFromRecord(int limitCount) {
        if (mToContactMemPk.isEmpty()) {
            return;
        }
        List<ChatMessage> messageList = mMessageDao.getMessagesList(limitCount, mToContactMemPk, "customer");
        if (messageList.size() > 0) {
            mAdapter.add(messageList);
        }
    }

    /**
     * Only out_text is rejected when blank. For example, "  " as out_text trims to length 0, shows
     * a toast and saves nothing. Voice and image messages carry a file path in messageText and
     * skip this check.
     */
    public void sendMessage(String messageText, ChatMessage.LayoutType type) {
        if ((messageText.trim().length() == 0) && type == ChatMessage.LayoutType.out_text) {
            Toaster.showShort(this, "请输入内容!");
            return;
        } else {
            ChatMessage ms = new ChatMessage();
            ms.setMessageText(messageText);
            ms.setLayoutType(type.ordinal());
            ms.setMessageTime(System.currentTimeMillis());
            // The sender is the logged-in user's member key, and the receiver is the selected
            // member.
            ms.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
            ms.setToNumber(mToContactMemPk);
            ms.setSendFromWhatFace("customer");

            if (type == ChatMessage.LayoutType.out_voice) {
                Logger.e("time---->" + mRecorderHelper.getRecordTime());
                // Duration is the recorder time passed through XUtil.floatToInt with a "'" suffix,
                // so a result of 5 gives "5'".
                ms.setSoundTime(XUtil.floatToInt(mRecorderHelper.getRecordTime()) + "'");
            }
            // The message is saved first, then shown and scrolled to the last row, then uploaded.
            // onSuccess finds the saved row again by toNumber and messageTime, so the time set
            // above acts as its key.
            mMessageDao.saveMessage(ms);
            mAdapter.add(ms);
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);

            mChatMsgAgent.uploadMsgFile(ms);
        }
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == 999) {
            if (mRecyclerView != null) {
                mRecyclerView.invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int height) {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(this, 999);
        mAdapter.stopVoice();
        unregisterMsgReceiver();
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name. An id of 0 means it was not
     * found, and 0 is returned.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == mEnterChatView1) {
            // Sending needs a chosen member.
            if (mToContactMemPk.isEmpty()) {
                Toaster.showShort(this, "请选择客服进行聊天!");
                return;
            }
            KeyBoardUtil.closeKeyboard(this);
            sendMessage(mChatEditText1.getText().toString(), ChatMessage.LayoutType.out_text);
            // Clearing the field fires watcher1, which hides the send button and shows the add
            // button again.
            mChatEditText1.setText("");
        } else if (mChooseImg == v) {
            setHeadIcon();
        } else if (v == mVoice) {
            showVoiceRl();
        } else if (v == mKeyboard) {
            showTextRl();
        } else if (v == mBtnAdd) {
            if (mToContactMemPk.isEmpty()) {
                Toaster.showShort(this, "请选择客服进行聊天!");
                return;
            }
            showChooseView();
        } else if (v == mBack) {
            finish();
        } else if (v == mAddress) {
            // Each pop is created once and reused on later clicks.
            if (mAddressPop == null) {
                mAddressPop = new ChooseAddressPop(this, mTitleView);
            }
            mAddressPop.showPop();
            hideChooseView();
        } else if (mCustomerRl == v) {
            if (mContactPop == null) {
                mContactPop = new ChooseContactPop(this, mTitleView, CUSTOMER);
            }
            mContactPop.showPop();
        }
    }

    private void hideChooseView() {
        if (mChooseLl.getVisibility() == View.VISIBLE) {
            mChooseLl.setVisibility(View.GONE);
        }
    }

    private void showChooseView() {
        if (mChooseLl.getVisibility() == View.GONE) {
            mChooseLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed by returning true. With no member chosen, the toast appears for
        // each touch event the recorder area receives.
        if (v == mRecorderLl) {
            if (mToContactMemPk.isEmpty()) {
                Toaster.showShort(this, "请选择客服进行聊天!");
                return true;
            }
            // Down starts recording. Up stops it and sends the file path only when the helper
            // marks the take valid. Cancel stops without sending.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mRecorderHelper.recorderBtnActionDown();
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                mRecorderHelper.recorderBtnActionUp();
                if (mRecorderHelper.isRecordValid) {
                    sendMessage(mRecorderHelper.recorder.path, ChatMessage.LayoutType.out_voice);
                }
            } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                Logger.e("MotionEvent.ACTION_CANCEL");
                mRecorderHelper.recorderBtnActionUp();
            }
        }
        return true;
    }

    private final TextWatcher watcher1 = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Empty text shows the add button and hides send; any text does the reverse, so after each
        // change just one of the two is visible.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mChatEditText1.getText().toString().equals("")) {
                if (mBtnAdd.getVisibility() == View.GONE) {
                    mBtnAdd.setVisibility(View.VISIBLE);
                }
                if (mEnterChatView1.getVisibility() == View.VISIBLE) {
                    mEnterChatView1.setVisibility(View.GONE);
                }
            } else {
                if (mBtnAdd.getVisibility() == View.VISIBLE) {
                    mBtnAdd.setVisibility(View.GONE);
                }
                if (mEnterChatView1.getVisibility() == View.GONE) {
                    mEnterChatView1.setVisibility(View.VISIBLE);
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reads the default display's full pixel height once, during initView.
     */
    private void getHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mHeight = metrics.heightPixels;
    }

    /**
     * Both branches open the same JPEG picker and differ only in request code: 3 on KitKat and
     * later, 4 before.
     */
    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        // mPhotoGraphUri is read after super.getPlayImage, which is expected to have set it from
        // the picked result.
        final String url = mPhotoGraphUri.toString();
        mChatMsgAgent.compressImg(url, new BitmapUtils.BitmapListener() {
            @Override
            public void result(Bitmap bitmap, String imagePath) {
                if (imagePath != null) {
                    if (!imagePath.contains("file")) {
                        imagePath = "file://" + imagePath;
                    }
                    sendMessage(imagePath, ChatMessage.LayoutType.out_img);
                } else {
                    Logger.e("compress img error");
                }
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // Only clicks on an ImageView open the viewer, which gets a one-element list holding that
        // message's text as the image location.
        if (view instanceof ImageView) {
            List<Object> urls = new ArrayList<>();
            urls.add(mAdapter.get(position).getMessageText());
            ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, urls, mSizeNotifierRelativeLayout, position, null);
            pop.showPop();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void touchCallBack(MotionEvent event) {
        int height = mBottomRl.getHeight();
        // Closes the add panel and the keyboard only for touches above the bottom bar. With
        // mHeight 1920 and a bar 150 high, any Y below 1770 qualifies.
        if (event.getY() < (mHeight - height)) {
            hideChooseView();
            KeyBoardUtil.closeKeyboard(this);
        }
    }

    //选择联系人回调
    public void setSpeakUser(String toMemPK, String toHeadUrl) {
        mAdapter.setToheadUrl(toHeadUrl);
        if (toMemPK.equals("")) {
            Logger.e("mAdapter.clear()");
            mToContactMemPk = toMemPK;
            mAdapter.clear();
            return;
        }
        if (!mToContactMemPk.equals(toMemPK)) {
            mToContactMemPk = toMemPK;
            mAdapter.clear();
            getMessageFromRecord(0);
            addChatContact(toMemPK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The address pop returns its text in the "data" extra, and it is sent as a plain text
        // message.
        if (requestCode == ChooseAddressPop.CHAT_ADDRESS_POP_REQUEST_CODE && null != data) {
            String detail = data.getStringExtra("data");
            sendMessage(detail, ChatMessage.LayoutType.out_text);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the send-message result is handled. The payload is the ChatMessage that was
        // uploaded, and its stored row is marked as sent, keyed by receiver and time as a string.
        if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            Logger.e("TYPE_OF_CHAT_SEND_MSG this");
            ChatMessage chatMessage = (ChatMessage) jsonObject;
            chatMessage.setSendType(ChatMessage.SendType.success.ordinal());
            ContentValues values = new ContentValues();
            values.put(ChatMessageDao.COLUMN_SEND_STATUS, chatMessage.getSendType());
            mMessageDao.updateMessage(chatMessage.getToNumber(), "" + chatMessage.getMessageTime(), values);
            mAdapter.notifyDataSetChanged();
        }
    }

    //创建聊天联系人
    private boolean addChatContact(String toMemPK) {
        boolean isHave = false;
        Logger.e("toMemPK---------------->" + toMemPK);
        for (int i = 0; i < mHeadAgent.getMemInfos().size(); i++) {
            MemInfo memInfo = mHeadAgent.getMemInfos().get(i);
            if (toMemPK.equals(memInfo.getMembersPkno())) {
                isHave = true;
                break;
            }
        }
        if (!isHave) {
            HttpRequestAddContact httpRequest = new HttpRequestAddContact(this, this);
            httpRequest.requestStart(toMemPK, CUSTOMER);
        }
        return isHave;
    }

    private void registerMsgReceiver() {
        mReceiver = new MsgReceiver();
        // Must match the action used by whoever posts incoming messages through
        // LocalBroadcastManager.
        IntentFilter filter = new IntentFilter("com.chat.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterMsgReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender puts the message as a Serializable under the "message" extra.
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
            receiverMsg(message);
        }
    }

    private void receiverMsg(ChatMessage message) {
        // Messages whose toNumber differs from the selected member are not shown here.
        if (mToContactMemPk.equals(message.getToNumber())) {
            mAdapter.add(message);
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Same switch as setSpeakUser for a MemInfo, but it leaves the head URL unchanged. A member
     * not yet listed is added to the head list; a listed one is passed to check.
     */
    public void setSpeaker(MemInfo memInfo) {
        if (!mToContactMemPk.equals(memInfo.getMembersPkno())) {
            mToContactMemPk = memInfo.getMembersPkno();
            mAdapter.clear();
            getMessageFromRecord(0);

            boolean have = addChatContact(memInfo.getMembersPkno());

            if (!have) {
                mHeadAgent.addMem(memInfo);
            } else {
                mHeadAgent.check(memInfo);
            }
        }
    }
}
