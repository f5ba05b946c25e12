/*
 * A one-to-one chat screen. It shows the message list for the selected contact and lets the user
 * send typed text, recorded voice, picked images and chosen addresses, while incoming messages
 * arrive through a local broadcast. onCreate builds the views in initView, then initData creates
 * the recorder helper, the DAO, the head and message agents and the receiver, so all of them exist
 * before any handler runs. The selected contact id mToContactMemPk is the state every path checks:
 * while it is empty, sending, recording and the add panel are refused with a toast and no history
 * is loaded. Each outgoing message is saved, appended, scrolled to and uploaded, and onSuccess
 * later marks its stored row as sent.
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
import cn.norvevio.shequbao.base.GetCamaraBaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestAddContact;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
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
 * One instance serves as the listener for view clicks and touches, list item clicks, recycler
 * touch callbacks, layout size changes and notification-center events, and onClick and onTouch
 * tell the sources apart by comparing view identity.
 */
public class ChatActivity extends GetCamaraBaseActivity implements  SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate, NotificationCenter.NotificationCenterDelegate,View.OnClickListener,View.OnTouchListener,RecyclerViewItemClickListener,XRecyclerView.XRecyclerOnTouchCallBack {

    private SizeNotifierRelativeLayout mSizeNotifierRelativeLayout;
    private EditText mChatEditText1;
    private Button mEnterChatView1;
    private ImageView mVoice,mKeyboard;
    private LinearLayout mRecorderLl,mChooseLl,mBottomRl;
    private RelativeLayout mEditRl;
    private ImageView mBtnAdd;
    private ChatRecorderHelper mRecorderHelper;
    private ArrayList<ChatMessage> mChatMessages;
    private XRecyclerView mRecyclerView;
    private ChatListAdapter mAdapter;
    private int mHeight;
    private Button mChooseImg,mAddress;
    private ChatMessageDao mMessageDao;
    /**
     * Member id of the current contact, where the empty string means none is chosen. It starts
     * empty, so no history is read until setSpeakUser or setSpeaker sets it.
     */
    private  String mToContactMemPk="";
    private ChatLocationAgent mLocationAgent;
    private MsgReceiver mReceiver;
    private ChatHeadAgent mHeadAgent;
    private  RecyclerView mHeadRecyclerView;
    private TitleView mTitleView;
    private RelativeLayout mBack;
    private ChatMsgAgent mChatMsgAgent;
    private RelativeLayout mCustomerRl;
    private RelativeLayout mChatScopeRl;
    private TextView mChatScopeName;

    private ChooseContactPop mContactPop;
    private ChooseAddressPop mAddressPop;

    /**
     * Stored on every sent message and passed as a filter when history is read, so
     * getMessageFromRecord only returns messages tagged with this value.
     */
    public static final String CHAT_TYPE="chat";//标识信息从哪里发送


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        // Stores the status bar height in a shared static before initView runs.
        AndroidUtilities.statusBarHeight=getStatusBarHeight();
        // Created before initView because the adapter built there is given this same list.
        mChatMessages=new ArrayList<>();
        initView();
        initData();
    }

    @Override
    public void initView() {
        mRecyclerView=(XRecyclerView)findViewById(R.id.chat_list_view);
        mSizeNotifierRelativeLayout =(SizeNotifierRelativeLayout)findViewById(R.id.chat_layout);
        mChatEditText1 =(EditText)findViewById(R.id.chat_edit_text1);
        mEnterChatView1 =(Button)findViewById(R.id.btn_send);
        mRecorderLl= (LinearLayout) findViewById(R.id.recoder_btn);
        mChooseLl = (LinearLayout) findViewById(R.id.chat_choose);
        mEditRl = (RelativeLayout)findViewById(R.id.edittext_layout);
        mBtnAdd = (ImageView) findViewById(R.id.chat_add);
        mBottomRl = (LinearLayout)findViewById(R.id.bottomlayout);
        mChooseImg = (Button) findViewById(R.id.chose_img);
        mKeyboard= (ImageView) findViewById(R.id.chat_keyboard);
        mVoice= (ImageView) findViewById(R.id.chat_voice);
        mHeadRecyclerView = (RecyclerView) findViewById(R.id.chat_people_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mAddress = (Button) findViewById(R.id.add_address);
        mTitleView= (TitleView) findViewById(R.id.title_view);
        mCustomerRl = (RelativeLayout)findViewById(R.id.right_rl);
        mChatScopeRl = (RelativeLayout) findViewById(R.id.chat_scope_rl);
        mChatScopeName   =   (TextView) findViewById(R.id.chat_scope_name);

        mAddress.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mKeyboard.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Touches on the root layout also reach onTouch, which ignores every view except the
        // recorder row.
        mSizeNotifierRelativeLayout.setOnTouchListener(this);
        mChooseImg.setOnClickListener(this);
        mCustomerRl.setOnClickListener(this);



        mEnterChatView1.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        // The recorder uses a touch listener rather than a click listener, so press, release and
        // cancel can each be handled separately.
        mRecorderLl.setOnTouchListener(this);
        mChatEditText1.addTextChangedListener(watcher1);

        //RecyclerView配置
        mSizeNotifierRelativeLayout.delegate = this;
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        DividerColorDecoration decoration=new DividerColorDecoration(LinearLayoutManager.VERTICAL);
        decoration.setColor(getResources().getColor(R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setCallBack(this);
        mAdapter=new ChatListAdapter(this, mChatMessages);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);


        // Registered under id 999; onDestroy removes the observer with the same id.
        NotificationCenter.getInstance().addObserver(this, 999);
        // Caches the screen height that touchCallBack compares touch positions against.
        getHeight();
    }

    @Override
    public void initData() {
        // The null checks keep an existing helper and DAO if initData runs again.
        if (mRecorderHelper == null) mRecorderHelper = new ChatRecorderHelper(this);
        if (mMessageDao==null)mMessageDao=new ChatMessageDao(this);
        mAdapter.setHelper(mRecorderHelper);
        // At first start mToContactMemPk is still empty, so this call reads nothing.
        getMessageFromRecord(0);
        // Must be built before any contact is chosen, because addChatContact reads its member
        // list.
        mHeadAgent = new ChatHeadAgent(this,mSizeNotifierRelativeLayout,mHeadRecyclerView,mChatScopeRl,mChatScopeName,"");
        mChatMsgAgent = new ChatMsgAgent(this,this);
        // Paired with unregisterMsgReceiver in onDestroy.
        registerMsgReceiver();
    }

    /**
     * Switches to typing: the edit row and voice icon show, and the recorder row and keyboard icon
     * hide.
     */
    private  void showTextRl(){
        mEditRl.setVisibility(View.VISIBLE);
        mRecorderLl.setVisibility(View.GONE);
        mVoice.setVisibility(View.VISIBLE);
        mKeyboard.setVisibility(View.GONE);
    }

    /**
     * The reverse of showTextRl, so only one of the two input rows is visible at a time.
     */
    private  void showVoiceRl(){
        mEditRl.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mKeyboard.setVisibility(View.VISIBLE);
        mRecorderLl.setVisibility(View.VISIBLE);

    }

    /**
     * skipCount is passed to the DAO as an offset. Every caller passes 0 right after clearing the
     * adapter, so the list is rebuilt from the first stored message.
     */
    private void getMessageFromRecord(int skipCount) {
        if (!mToContactMemPk.isEmpty()){
            List<ChatMessage> messages = mMessageDao.getMessagesList(skipCount, mToContactMemPk, CHAT_TYPE);
            if (messages.size()>0) mAdapter.add(messages);
        }
    }

    private final TextWatcher watcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text shows the add button and hides send; any text does the opposite. Typing
            // "a" swaps them, and deleting it swaps back. Visibility is checked first so each view
            // changes only when its state differs.
            if (mChatEditText1.getText().toString().equals("")) {
                if (mBtnAdd.getVisibility()==View.GONE) mBtnAdd.setVisibility(View.VISIBLE);
                if (mEnterChatView1.getVisibility()==View.VISIBLE) mEnterChatView1.setVisibility(View.GONE);
            } else {
                if (mBtnAdd.getVisibility()==View.VISIBLE) mBtnAdd.setVisibility(View.GONE);
                if (mEnterChatView1.getVisibility()==View.GONE) mEnterChatView1.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //发送消息
    public void sendMessage(String messageText, ChatMessage.LayoutType type){
        // Only text messages are checked for blankness. Input like "  " trims to length 0 and is
        // refused, while voice and image messages go through whatever their text is.
        if (messageText.trim().length()==0&&type==ChatMessage.LayoutType.out_text){
            Toaster.showShort(this,"请输入内容!");
        }else {
            //放进adapter显示出来
            ChatMessage message = new ChatMessage();

            message.setMessageText(messageText);
            // The layout type is stored as the enum ordinal, so reordering LayoutType would change
            // how saved rows are read.
            message.setLayoutType(type.ordinal());
            // The send time in milliseconds, together with the recipient, is what onSuccess uses
            // to find this row again.
            message.setMessageTime(System.currentTimeMillis());
            message.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
            message.setToNumber(mToContactMemPk);
            message.setSendFromWhatFace(CHAT_TYPE);
            if (type== ChatMessage.LayoutType.out_voice){
                Logger.e("time---->"+mRecorderHelper.getRecordTime());
                // The recording time goes through XUtil.floatToInt and gets an apostrophe appended
                // to form the duration label.
                message.setSoundTime(XUtil.floatToInt(mRecorderHelper.getRecordTime())+"'");
            }
            //保存数据库
            mMessageDao.saveMessage(message);
            mAdapter.add(message);
            // Scrolls to the last index (count minus one), which is the message just added.
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount()-1);
            mChatMsgAgent.uploadMsgFile(message);
        }

    }

    private Activity getActivity(){
        return this;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Id 999 is the only notification handled, and it just redraws the list.
        if (id == 999) {
            if (mRecyclerView != null) {
                mRecyclerView.invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int keyboardHeight) {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer, stops any playing voice clip and unregisters the broadcast
        // receiver.
        NotificationCenter.getInstance().removeObserver(this, 999);
        mAdapter.stopVoice();
        unregisterMsgReceiver();
    }



    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system dimension by name. getIdentifier returns 0 when the name is unknown,
        // and in that case the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if (view==mEnterChatView1){
            if (!mToContactMemPk.isEmpty()){
                KeyBoardUtil.closeKeyboard(this);
                sendMessage(mChatEditText1.getText().toString(), ChatMessage.LayoutType.out_text);
                // The field is cleared even when sendMessage refused blank text.
                mChatEditText1.setText("");
            }else{
                Toaster.showShort(this,"请选择客服进行聊天!");
            }
        }else if (mChooseImg==view){
            // setHeadIcon belongs to the base class; the picked image comes back through
            // getPlayImage.
            setHeadIcon();
        }else if (view==mVoice){
            showVoiceRl();
        }else if (view==mKeyboard){
            showTextRl();
        }else if (view==mBtnAdd){
            if (!mToContactMemPk.isEmpty()){
                showChooseView();
            }else{
                Toaster.showShort(this,"请选择客服进行聊天!");
            }

        }else if (view== mBack){
            finish();
        }else if (view==mAddress){
            // The popup is built once and reused; its result returns through onActivityResult.
            if (mAddressPop==null) mAddressPop = new ChooseAddressPop(this,mTitleView);
            mAddressPop.showPop();
            // Hides the choose panel after the address popup opens.
            hideChooseView();
        }else if (mCustomerRl==view){

            // Built once on first use, like the address popup.
            if (mContactPop==null) mContactPop = new ChooseContactPop(this,mTitleView,"");
            mContactPop.showPop();

        }

    }

    private void hideChooseView() {
        if (mChooseLl.getVisibility()== View.VISIBLE) mChooseLl.setVisibility(View.GONE);
    }

    private void showChooseView() {
        if (mChooseLl.getVisibility()==View.GONE) mChooseLl.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view== mRecorderLl){
            if (!mToContactMemPk.isEmpty()){
                // Press starts recording. Release stops it and sends the file path as a voice
                // message only when the helper marks the recording valid. Cancel stops without
                // sending.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecorderHelper.recorderBtnActionDown();
                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mRecorderHelper.recorderBtnActionUp();
                    if (mRecorderHelper.isRecordValid){
                        sendMessage(mRecorderHelper.recorder.path, ChatMessage.LayoutType.out_voice);
                    }
                }else if (MotionEvent.ACTION_CANCEL == motionEvent.getAction()){
                    Logger.e("MotionEvent.ACTION_CANCEL");
                    mRecorderHelper.recorderBtnActionUp();
                }
            }else {
                Toaster.showShort(this,"请选择客服进行聊天!");
            }
        }
        // Returning true for every view consumes the gesture, so the later up and cancel events
        // keep reaching this method.
        return true;
    }

    private void getHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        // Full display height in pixels, cached once.
        mHeight = metric.heightPixels;
    }

    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        // The request code depends on the API level: 3 on KitKat and later, 4 otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(intent, 4);

        }
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        String url = mPhotoGraphUri.toString();
        mChatMsgAgent.compressImg(url, new BitmapUtils.BitmapListener() {
            @Override
            public void result(Bitmap bitmap, String imagePath) {
                if (imagePath != null) {
                    if (!imagePath.contains("file")) {
                        imagePath = "file://" + imagePath;
                    }
                    sendMessage(imagePath, ChatMessage.LayoutType.out_img);
                }else{
                    Logger.e("compress img error");
                }
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // Only clicks on an ImageView open the viewer, which gets a one-item list holding that
        // message's text as its URL.
        if (view instanceof ImageView){
            List<Object> urls = new ArrayList<>();
            urls.add(mAdapter.get(position).getMessageText());
            ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this,urls,mSizeNotifierRelativeLayout,position,null);
            pop.showPop();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void touchCallBack(MotionEvent motionEvent) {
        // A touch above the bottom bar closes the choose panel and the keyboard. For example, with
        // mHeight 1920 and a bar 150 high, any y below 1770 triggers this.
        int height = mBottomRl.getHeight();
        if (motionEvent.getY()<mHeight-height){
            hideChooseView();
            KeyBoardUtil.closeKeyboard(this);
        }
    }

    /**
     * The head URL is always set. An empty id clears the selection and the list. A new non-empty
     * id switches to that contact, reloads history and makes sure the contact exists. The same id
     * changes nothing more.
     */
    public void setSpeakUser(String toMemPK,String toHeadUrl) {
        mAdapter.setToheadUrl(toHeadUrl);
        if (toMemPK.equals("")){
            Logger.e("mAdapter.clear()");
            mToContactMemPk = toMemPK;
            mAdapter.clear();
        }else{
            if (!mToContactMemPk.equals(toMemPK)){
                mToContactMemPk = toMemPK;
                mAdapter.clear();
                getMessageFromRecord(0);
                addChatContact(toMemPK);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address popup's request code is handled; its "data" extra is sent as a text
        // message.
        if (requestCode==ChooseAddressPop.CHAT_ADDRESS_POP_REQUEST_CODE){
            if (data!=null){
                String detail = data.getStringExtra("data");
                sendMessage(detail, ChatMessage.LayoutType.out_text);
            }
        }
    }

    @Override
    public void onSuccess(int requestType, Object object) {
        // On upload success, sets the message's send type to success, writes it to the row matched
        // by recipient and time string, and redraws the whole list.
        if (requestType == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            Logger.e("TYPE_OF_CHAT_SEND_MSG this");

            ChatMessage chatMessage = (ChatMessage) object;
            chatMessage.setSendType(ChatMessage.SendType.success.ordinal());
            ContentValues values = new ContentValues();
            values.put(ChatMessageDao.COLUMN_SEND_STATUS, chatMessage.getSendType());
            mMessageDao.updateMessage(chatMessage.getToNumber(), "" + chatMessage.getMessageTime(), values);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**判断好友关系，如果没有新增*/
    private boolean addChatContact(String toMemPK) {
        // Scans the head agent's members for the id. If none matches, it starts an add-contact
        // request and returns false without waiting for the response.
        boolean isHave = false;
        Logger.e("toMemPK---------------->"+toMemPK);
        for (int i = 0; i <mHeadAgent.getMemInfos().size() ; i++) {
            if (toMemPK.equals(mHeadAgent.getMemInfos().get(i).getMembersPkno())){
                isHave = true;
                break;
            }
        }
        if (!isHave){
            new HttpRequestAddContact(this,this).requestStart(toMemPK,"");
        }
        return isHave;
    }

    private void registerMsgReceiver(){
        mReceiver = new MsgReceiver();
        // Senders must use this same action string for messages to reach this screen.
        IntentFilter filter = new IntentFilter("com.chat.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,filter);
    }

    private void unregisterMsgReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The message is carried as a serializable extra under the key "message".
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
            receiverMsg(message);
        }
    }

    private void receiverMsg(ChatMessage message) {
        // Only messages whose to-number matches the current contact are appended; others are not
        // shown, and nothing here stores them.
        if (mToContactMemPk.equals(message.getToNumber())){
            mAdapter.add(message);
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount()-1);
        }
    }

    /**
     * Does the same switch as setSpeakUser, starting from a MemInfo. A contact missing from the
     * head strip is added to it, and a known contact is passed to mHeadAgent.check.
     */
    public void setSpeaker(MemInfo memInfo) {
        if (!mToContactMemPk.equals(memInfo.getMembersPkno())){
            mToContactMemPk = memInfo.getMembersPkno();
            mAdapter.clear();
            getMessageFromRecord(0);
            if (!addChatContact(memInfo.getMembersPkno())){
                mHeadAgent.addMem(memInfo);
            }else{
                mHeadAgent.check(memInfo);
            }

        }
    }
}
