/*
 * Shows a full-screen popup below an anchor view that lists the user's receiver addresses, loaded
 * from the server each time it opens. showPop displays the window and starts the request.
 * onSuccess hides the loading view, sizes the list area and fills the single adapter. Tapping an
 * address while hosted in a ChatActivity sends its text as an outgoing text message and closes the
 * popup. The add button opens ReceiverAddressActivity for a result and closes the popup, and each
 * dismiss empties the adapter's list until the next load.
 */
package chat.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import chat.ChatActivity;
import chat.adapter.ChatReceiverAddressAdapter;
import chat.model.ChatMessage;
import chat.model.ReceiverAddress;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestChatReceiverAddress;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.ui.activity.ReceiverAddressActivity;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.DividerItemDecoration;

import java.util.List;

/**
 * des:选择收货地址pop
 */
public class ChooseAddressPop  implements View.OnTouchListener,HttpResultCallBack,RecyclerViewItemClickListener{

    private Activity mAct;
    private View mParent;
    private PopupWindow mWindow;
    private RelativeLayout mContent;
    private ChatReceiverAddressAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mLoading;
    private List<ReceiverAddress> mReceivers;

    /**
     * Request code sent with the ReceiverAddressActivity launch, so the host activity can match
     * the result.
     */
    public static final int CHAT_ADDRESS_POP_REQUEST_CODE = 0x65;

    public ChooseAddressPop(Activity act,View parent){
        this.mAct = act;
        this.mParent = parent;
        initView();
    }
    private void initView(){
        View view = LayoutInflater.from(mAct).inflate(R.layout.chat_choose_address_pop,null);
        // Touches on the root view reach onTouch, which closes the popup when they land below the
        // list area.
        view.setOnTouchListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.chat_choose_contact_pop_recycler);
        mContent = (RelativeLayout) view.findViewById(R.id.chat_choose_contact_pop_content);
        mLoading = view.findViewById(R.id.chat_choose_contact_pop_loading);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mAct, LinearLayoutManager.VERTICAL));

        Button addAddress = (Button) view.findViewById(R.id.chat_choose_address_pop_add);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mAct, ReceiverAddressActivity.class);
                mAct.startActivityForResult(intent,CHAT_ADDRESS_POP_REQUEST_CODE);
                close();
            }
        });
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());

        // Emptying the list on dismiss leaves the adapter with no rows until the next load refills
        // it.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.e("clear");
                if (mAdapter != null){
                    mAdapter.clearAll();
                }
            }
        });
    }

    public void showPop(){
        mWindow.showAsDropDown(mParent);
        // Every show sends a new request. The results arrive in onSuccess under type 62.
        getData();
    }

    public void close(){
        if (mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int contentHeight = mContent.getHeight();
        // getY is relative to the root view, so the list area is taken to start at the top. A
        // touch below its height closes the popup, and returning false leaves the event
        // unconsumed.
        if (event.getY() > contentHeight) {
            close();
        }
        return false;
    }

    public void getData(){
        HttpRequestChatReceiverAddress http = new HttpRequestChatReceiverAddress(mAct,this);
        http.requestStart(UserInfo.getInstance().getUser().getMembersPkno());
    }

    private void initAdapter(List<ReceiverAddress> list){

        Logger.e(list.size()+"------");
        // Sets the list area's height from the row count. One to five rows take 50dp each plus
        // 10dp, so three rows give 160dp. Zero rows or more than six take a fixed 310dp. Exactly
        // six rows leave the current height unchanged.
        if (list.size() != 0 && list.size() <= 6){
            if (list.size() < 6){
                int height = XUtil.dip2px(mAct,list.size()*50+10);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                mContent.setLayoutParams(params);
            }
        }else {
            int height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mContent.setLayoutParams(params);
        }
        // The adapter is created once with the first list and reused afterwards; later loads
        // replace its rows.
        if (mAdapter == null){
            mAdapter = new ChatReceiverAddressAdapter(mAct,list);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.clearAll();
            mAdapter.addAll(list);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_ADDRESS){
            // The result is cast to a list of ReceiverAddress and is also kept here as the latest
            // loaded list.
            mReceivers  = (List<ReceiverAddress>) jsonObject;
            if (mLoading.getVisibility() == View.VISIBLE){
                mLoading.setVisibility(View.GONE);
            }
            initAdapter(mReceivers);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // A failed load only hides the loading view, and the adapter keeps whatever rows it holds.
        if (type == BlkConstant.TYPE_OF_GET_CHAT_ADDRESS){
            if (mLoading.getVisibility() == View.VISIBLE){
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the addresses again without reopening the popup; the result goes through onSuccess
     * like the first load.
     */
    public void refreshData(){
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a ChatActivity host sends the address; on any other host the tap does nothing and
        // the popup stays open.
        if (mAct instanceof ChatActivity){
            ((ChatActivity)mAct).sendMessage(mAdapter.getAddress(position), ChatMessage.LayoutType.out_text);
            close();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
