/*
 * Lists the user's door locks and keys, and opens doors over Bluetooth through the Miaodou SDK.
 * The lock list arrives in the starting intent and is shown in a RecyclerView. Tapping a row's
 * button opens the door when the row has a key whose use flag is "Y"; otherwise it asks the server
 * to grant a key. Tapping elsewhere in the row opens a rename screen. SDK callbacks are turned
 * into messages for ResultHandler, which runs the success, failure and no-device outcomes. Server
 * replies for key requests, phone binding, open reports and list refresh all come back through
 * onSuccess and onFail, keyed by request type, and share the selected row index and the isOpening
 * flag.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.LockAndKeyAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.TipMsg;
import cn.norvevio.shequbao.http.HttpRequestBindAreaLockList;
import cn.norvevio.shequbao.http.HttpRequestLockAndKey;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.LockAndKeyInfo;
import cn.norvevio.shequbao.model.LockKey;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.view.ApplyDialog;
import cn.norvevio.shequbao.view.DividerItemDecoration;
import cn.norvevio.shequbao.view.LoadingDialog;

import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 门禁和钥匙界面
 */
public class LockAndKeyActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener,DialogOnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.id_recyclerview_keys)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefresh;
    @Bind(R.id.error_msg)
    TextView mError;

    private SoundPool mSp;// 声明一个SoundPool
    private int soundId;

    /**
     * True from the start of an open attempt until success, failure, no-device or a second tap
     * clears it; while it is set, a button tap does not start another open.
     */
    private boolean isOpening = false;
    private LoadingDialog mLoadingDialog;
    private List<LockAndKeyInfo> mLockList;
    private LockAndKeyAdapter mAdapter;
    private VillageBindInfo mInfo;
    private String mMembersPkno;

    /**
     * Row index of the last tap. The open report, the key request reply and the rename result all
     * act on this row, so a newer tap redirects any reply still pending.
     */
    private int mPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_and_key);
        ButterKnife.bind(this);

        initView();

        initData();

    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // Allows up to 10 streams on the music stream; the ring is loaded once here and replayed
        // by playSound through the returned soundId.
        mSp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundId = mSp.load(this, R.raw.ring, 1);// 第2个参数为res/raw里的声音资源，第3个为优先级

    }


    /**
     * 初始化Miaodou SDK
     */
    private void initMiaoDou() {
        // The loading dialog is created only here, so it exists only when the intent's lock list
        // was non-empty.
        initLoadingDialog();

        MiaodouKeyAgent.init(this);
        MiaodouKeyAgent.registerBluetooth(this);
        MiaodouKeyAgent.setNeedSensor(true);

        // Each outcome is posted to mHandler, which was created on the main thread in initView, so
        // the dialog, sound and toast work runs on that thread.
        MiaodouKeyAgent.setMDActionListener(new MDActionListener() {
            @Override
            public void scaningDevices() {
                Logger.e("scaningDevices");
            }

            @Override
            public void findAvaliableKey(MDVirtualKey mdKey) {


                // 搜索到钥匙，立即打开
                MiaodouKeyAgent.openDoor(mdKey);
                Logger.e("findAvaliableKey " + mdKey.community + "||" + mdKey.name);

            }

            @Override
            public void onComplete(int action, MDVirtualKey key) {
                // Only a completion whose action equals 1008 counts as an opened door; any other
                // action is ignored and leaves isOpening set and the dialog showing.
                if (action == 1008) {
                    Logger.e("onComplete");
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int action, int extra) {
                mLoadingDialog.closeDialog();
                Logger.e("onError");
                // The SDK's action and error code ride in arg1 and arg2, so onErrorOpen can map
                // them on the handler's thread.
                Message message = new Message();
                message.what = 1;
                message.arg1 = action;
                message.arg2 = extra;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取钥匙
     */
    private void getLockKey() {
        HttpRequestBindAreaLockList http = new HttpRequestBindAreaLockList(this, this);
        // Refresh needs mInfo from the intent; the reply arrives in onSuccess as
        // TYPE_OF_GET_LOCK_KEY or in onFail, and both of those stop the spinner.
        http.requestStart(mInfo.getBaseInfo().getMembersPkno(), mInfo.getSysCommunity().getCommunityPkno());
    }

    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(true);

        getLockKey();

    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive. What 0 is
     * a successful open, 1 an SDK error carrying arg1 and arg2, 2 a failure with a retry toast,
     * and 3 no usable device.
     */
    private static class ResultHandler extends Handler {
        WeakReference<LockAndKeyActivity> reference;

        public ResultHandler(LockAndKeyActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped after logging.
            if (reference.get() == null) {
                Logger.e(this.getClass().getName() + "----reference.get() is null");
                return;
            }
            switch (msg.what) {
                case 0: {
                    // Closes the dialog, plays the ring, reports the open to the server, then
                    // shows the toast; an exception in any step is caught and skips the steps
                    // after it.
                    try {
                        reference.get().mLoadingDialog.closeDialog();
                        reference.get().playSound();
                        reference.get().successOpenDoor();
                        Toaster.showShort(reference.get(), TipMsg.OPEN_DOOR_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1: {
                    reference.get().mLoadingDialog.closeDialog();
                    reference.get().onErrorOpen(msg.arg1, msg.arg2);
                }
                break;
                case 2: {
                    reference.get().openFailure(true);
                }
                break;
                case 3: {
                    reference.get().noAvailableDevice();
                }
                break;
                default:
                    break;
            }
        }

    }

    private ResultHandler mHandler;

    /**
     * 门开启失败
     */
    public void onErrorOpen(int action, int errCode) {
        // Maps the SDK error code to handler messages: -2001, -2002, -2004 and -2005 go to what 2,
        // the retry toast, while -2003, -2006, -2007, -2009 and 0 go to what 3, the no-device
        // toast. For example, -2003 leads to noAvailableDevice. Any other code sends nothing, so
        // isOpening stays set until the next tap clears it.
        switch (errCode) {
            case -2001: {

                mHandler.sendEmptyMessage(2);
            }
            break;

            case -2002: {

                mHandler.sendEmptyMessage(2);
            }
            break;
            case -2003: {
                mHandler.sendEmptyMessage(3);
            }
            break;
            case -2004: {
                mHandler.sendEmptyMessage(2);
            }
            break;
            case -2005: {
                mHandler.sendEmptyMessage(2);
            }
            break;
            case -2006: {
                mHandler.sendEmptyMessage(3);

            }
            break;
            case -2007: {
                mHandler.sendEmptyMessage(3);

            }
            break;
            case -2009: {

                mHandler.sendEmptyMessage(3);
            }
            break;
            case 0: {

                mHandler.sendEmptyMessage(3);

            }
            default:
                break;
        }
    }


    /**
     * 打开门失败
     */
    public void openFailure(boolean showMessage) {

        Logger.e("openFailure---" + getMainLooper().getThread());

        // With false, this only clears the opening flag and shows no toast.
        if (showMessage) {
            Toaster.showShort(LockAndKeyActivity.this, getString(R.string.open_fail_retry));
        }

        isOpening = false;

    }


    /**
     * 没有可用的设备
     */
    private void noAvailableDevice() {
        Logger.e("noAvailableDevice");
        isOpening = false;
        Toaster.showShort(LockAndKeyActivity.this, getString(R.string.no_available_device));
    }

    /**
     * 开门铃声
     */
    private void playSound() {
        Logger.e(mSp + "---" + soundId);
        // Priority 0, no loop, normal playback rate.
        mSp.play(soundId, 1, 1, 0, 0, 1);// 第2、3个参数是左右声道的音量

    }

    /**
     * 开门弹窗
     */
    private void initLoadingDialog() {

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,
                    "正在开门，请稍后", false);
        }

    }

    @Override
    public void initView() {
        // The handler must exist before initData registers the SDK listener, because the callbacks
        // post to it. An exception here is caught and printed, and the back button is still wired
        // below.
        try {
            mRefresh.setOnRefreshListener(this);
            mHandler = new ResultHandler(this);
            initSound();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBack.setOnClickListener(this);

    }

    @Override
    public void initData() {

        mLockList = (List<LockAndKeyInfo>) getIntent().getSerializableExtra("data");
        // An empty list shows the error text, hides the list and skips SDK setup; the adapter is
        // still attached below.
        if (mLockList.size() < 1) {
            mError.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
        } else {
            initMiaoDou();
        }
        // mInfo is used by refresh, and mMembersPkno by every server request.
        mInfo = (VillageBindInfo) getIntent().getSerializableExtra("info");
        mMembersPkno = getIntent().getStringExtra("membersPkno");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new LockAndKeyAdapter(this, mLockList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(View view, int position) {

        try {
            mPosition = position;
            // Only Button taps open a door or request a key; any other view in the row leads to
            // the rename screen.
            if (view instanceof Button) {

                // A row can open only when it has a key whose use flag is exactly "Y"; a row with
                // no key, or with flag "N", goes to the request branch.
                if (mLockList.get(position).getLockKey() != null && mLockList.get(position).getLockKey().getUseFlag().equals("Y")) {

                    // A tap while an open is pending does not open; it clears the flag so that the
                    // following tap can try again.
                    if (!isOpening) {

                        mLoadingDialog.showDialog();
                        isOpening = true;
                        String keyName = mLockList.get(position).getLockKey().getKeyName();
                        String userId = mLockList.get(position).getLockKey().getPhone();
                        String community = mLockList.get(position).getLockKey().getCommunity();
                        String keyId = mLockList.get(position).getLockKey().getKeyStr();


                        Logger.e(getLocalClassName() + "---keyName-" + keyName + "--userId-" + userId + "-community--" + community);
                        // Passes the key's phone number as the user id, together with the key
                        // name, community and key string; the outcome returns through the listener
                        // set in initMiaoDou.
                        MiaodouKeyAgent.openDoor(this, userId, keyName, community, keyId);
                    } else {
                        isOpening = false;
                    }

                } else {

                    // The dialog shown here is closed by onSuccess or onFail for the key request.
                    mLoadingDialog.showDialog();
                    applyKey(mLockList.get(position));

                }
            } else {

                Intent intent = new Intent();
                intent.setClass(this, ChangeKeyNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mLockList.get(position).getLockAndKeyBase());
                bundle.putString("membersPkno", mMembersPkno);
                intent.putExtras(bundle);
                // Uses request code 0; the new name comes back in onActivityResult for the row at
                // mPosition.
                startActivityForResult(intent, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showBindDialog() {
        ApplyDialog dialog = new ApplyDialog(LockAndKeyActivity.this, LockAndKeyActivity.this);
        dialog.showDialog();
    }

    /**
     * 绑定手机号回调
     *
     * @param view
     * @param objects
     */
    @Override
    public void onDialogClick(View view, Object... objects) {
        // The first argument must be the entered phone number as a String; the bind reply returns
        // as TYPE_OF_BIND_PHONE.
        String phoneNum = (String) objects[0];
        Logger.e(this.getClass().getName() + "---onDialogClick--" + phoneNum);
        HttpRequestLockAndKey http = new HttpRequestLockAndKey(this, this);
        http.bindPhoneNum(mMembersPkno, phoneNum);
    }

    /**
     * 申请钥匙
     *
     * @param lockAndKeyInfo
     */
    private void applyKey(LockAndKeyInfo lockAndKeyInfo) {

        HttpRequestLockAndKey http = new HttpRequestLockAndKey(this, this);
        http.applyKey(mMembersPkno, lockAndKeyInfo.getLockAndKeyBase().getLockPkno());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked, so any returned data renames the row at
        // mPosition; a missing myDefineName extra sets the name to null.
        if (data != null) {
            String name = data.getStringExtra("myDefineName");

            mLockList.get(mPosition).getLockAndKeyBase().setMyDefineName(name);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }


    /**
     * 开门成功调用接口回告服务器
     */
    private void successOpenDoor() {
        // Clears the flag before reporting, so a new open may start while the report is in flight;
        // the key of the row at mPosition must still be non-null.
        isOpening = false;
        HttpRequestLockAndKey http = new HttpRequestLockAndKey(this, this);
        http.successDoor(mMembersPkno, mLockList.get(mPosition).getLockKey().getKeyPkno());
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        mLoadingDialog.closeDialog();

        switch (type) {
            case BlkConstant.TYPE_OF_APPLY_KEY://申请钥匙
                // Apply results: "0" shows the failure toast, "1" shows success and marks the row
                // pending, and 2 opens the phone binding dialog. Any other text is parsed as an
                // integer, so a non-numeric reply throws here.
                if (jsonObject.toString().equals("0")) {
                    Toaster.showShort(mContext, getResources().getString(R.string.tv_open_get_fail));
                } else if (jsonObject.toString().equals("1")) {

                    Toaster.showShort(mContext, getResources().getString(R.string.tv_open_get_success));
                    LockAndKeyInfo applied = (LockAndKeyInfo) mAdapter.mList.get(mPosition);
                    if (applied.getLockKey() == null) {// 没有钥匙的行：补一把未启用的钥匙
                        applied.setLockKey(new LockKey());
                        applied.getLockKey().setUseFlag("N");
                    }
                    // The row's key, new or existing, is set to audit state MDAUDITWAIT before the
                    // list redraws.
                    applied.getLockKey().setAuitState("MDAUDITWAIT");
                    mAdapter.notifyDataSetChanged();
                    Logger.e("this------------------->");
                } else if (Integer.parseInt(jsonObject.toString()) == 2) {

                    // The dialog's confirm lands in onDialogClick, which sends the bind request.
                    showBindDialog();
                }
                break;

            case BlkConstant.TYPE_OF_BIND_PHONE://绑定手机号

                // Only a result of 1 counts as bound; a non-numeric result throws
                // NumberFormatException.
                if (Integer.parseInt(jsonObject.toString()) == 1) {

                    Toaster.showShort(mContext, getResources().getString(R.string.tv_bing_phone_success));
                } else {

                    Toaster.showShort(mContext, getResources().getString(R.string.tv_bing_phone_error));
                }
                break;
            case BlkConstant.TYPE_OF_GET_LOCK_KEY:
                //刷新后获取到锁列表
                Toaster.showShort(mContext,getResources().getString(R.string.refresh_succeess));

                mRefresh.setRefreshing(false);
                // The old list is emptied, then both the activity and the adapter point to the
                // returned list, so row indexes and mPosition refer to the same data.
                mLockList.clear();

                mLockList = (List<LockAndKeyInfo>) jsonObject;
                mAdapter.mList = (List<LockAndKeyInfo>) jsonObject;
                Logger.e(mLockList.size() + "---");
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Only key request and refresh failures change the screen; other request types leave it as
        // is.
        if (type == BlkConstant.TYPE_OF_APPLY_KEY) {
            mLoadingDialog.closeDialog();
        } else if (type == BlkConstant.TYPE_OF_GET_LOCK_KEY) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and the Bluetooth registration, so the SDK is left with no listener
        // pointing at this activity.
        MiaodouKeyAgent.setMDActionListener(null);
        MiaodouKeyAgent.unregisterBluetooth(this);
    }
}
