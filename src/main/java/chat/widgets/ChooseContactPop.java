/*
 * Shows a full-screen popup below an anchor view that lists contacts from a customer-service
 * request, made with the current user's id and a type string fixed at construction. showPop opens
 * the window and starts the request. onSuccess hides the loading view and rebuilds the list,
 * sizing its area by row count and switching the prompt and no-data texts on or off. Tapping a row
 * closes the popup and passes that contact to the host activity's setSpeaker.
 */
package chat.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.ChatActivity;
import chat.CustomerServiceActivity;
import chat.adapter.ChatChooseContactAdapter;
import chat.model.MemInfo;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestGetCustomerService;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.DividerItemDecoration;

import java.util.List;

/**
 * des:选择联系人pop
 */
public class ChooseContactPop  implements View.OnTouchListener,HttpResultCallBack,RecyclerViewItemClickListener{

    private Activity mAct;
    private PopupWindow mWindow;
    private View mParent;
    private RecyclerView mRecyclerView;
    private ChatChooseContactAdapter mAdapter;
    private TextView mPrompt;
    private TextView mDataNone;
    private RelativeLayout mContent;
    private View mLoading;

    /**
     * Sent along with the user id on every request to choose which contacts come back.
     */
    private String mType;

    public ChooseContactPop(Activity act,View parent,String type){
        this.mAct = act;
        this.mParent = parent;
        this.mType = type;
        initView();
    }
    private void initView(){
        View view = LayoutInflater.from(mAct).inflate(R.layout.chat_choose_contact_pop,null);
        view.setOnTouchListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.chat_choose_contact_pop_recycler);
        mContent = (RelativeLayout) view.findViewById(R.id.recycle_content);
        mPrompt = (TextView) view.findViewById(R.id.choose_contact_prompt);
        mDataNone = (TextView) view.findViewById(R.id.data_none);
        mLoading = view.findViewById(R.id.chat_choose_contact_pop_loading);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mAct, LinearLayoutManager.VERTICAL));

        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPop(){
        mWindow.showAsDropDown(mParent);
        getData();
    }

    public void close(){
        if (mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getY is relative to the root view, so the list area is taken to start at the top. A
        // touch below its height closes the popup without consuming the event.
        int contentHeight = mContent.getHeight();
        if (event.getY() > contentHeight) {
            close();
        }
        return false;
    }

    private void getData() {
        HttpRequestGetCustomerService http = new HttpRequestGetCustomerService(mAct, this);
        http.requestStart(UserInfo.getInstance().getUser().getMembersPkno(), mType);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE){
            if (mLoading.getVisibility() == View.VISIBLE){
                mLoading.setVisibility(View.GONE);
            }
            List<Object> list = (List<Object>) jsonObject;
            initAdapter(list);
        }
    }

    /**
     * A new adapter is built on each result. The no-data text is hidden first, so an earlier empty
     * result does not linger.
     */
    private void initAdapter(List<Object> list){
        mAdapter = new ChatChooseContactAdapter(mAct,list);
        mDataNone.setVisibility(View.GONE);
        // Empty results get the full 310dp area with the no-data text. One to five rows take 50dp
        // each plus 10dp, so four rows give 210dp, with the prompt hidden. Six or more rows take
        // 310dp with the prompt shown.
        if (list.size() == 0){
            int height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mContent.setLayoutParams(params);
            mDataNone.setVisibility(View.VISIBLE);
            mPrompt.setVisibility(View.GONE);
        }else if (list.size() < 6){
            int height = XUtil.dip2px(mAct,list.size()*50+10);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            mContent.setLayoutParams(params);
            mPrompt.setVisibility(View.GONE);
        }else {
            int height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            mContent.setLayoutParams(params);
            mPrompt.setVisibility(View.VISIBLE);
        }
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // A failed request only hides the loading view, and the list keeps its previous content.
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE){
            if (mLoading.getVisibility() == View.VISIBLE){
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The popup closes before the contact is read, so it closes even when building the contact
        // fails.
        close();
        try {
            // Copies the id, nickname and head image URL of the adapter's assistant at this
            // position into a new MemInfo.
            MemInfo memInfo = new MemInfo();
            memInfo.setMembersPkno(mAdapter.getAssistants(position).getMembersPkno());
            memInfo.setNickName(mAdapter.getAssistants(position).getNickName());
            memInfo.setHeadimageurl(mAdapter.getAssistants(position).getHeadimageUrl());
            // Only ChatActivity and CustomerServiceActivity hosts receive the contact; any other
            // host gets nothing.
            if(ChatActivity.class.isInstance(mAct)){
                ((ChatActivity)mAct).setSpeaker(memInfo);
            }else if(CustomerServiceActivity.class.isInstance(mAct)){
                ((CustomerServiceActivity)mAct).setSpeaker(memInfo);
            }
        }catch (Exception e){
           // Any exception while reading the row or setting the speaker is printed and then
           // swallowed.
           e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
