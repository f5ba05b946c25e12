/*
 * Shows a full-screen popup from the top-left of the window that lists chat scopes in a two-column
 * grid, with the grid area starting one third of the way down the display. Each showPop fetches
 * the scopes for the current user. onSuccess either shows the no-data text or builds a new
 * adapter. A tap on a row hands that row's scope to the ScopeCallBack set through setCallBack, and
 * touches above the grid or on the close image dismiss the window.
 */
package chat.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.adapter.ChatPopScopeAdapter;
import chat.model.ChatScope;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestChatScopes;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.view.SpacesItemDecoration;

import java.util.List;

/**
 * des:选择聊天范围pop
 */
public class ChooseChatScopePop implements View.OnTouchListener,HttpResultCallBack,RecyclerViewItemClickListener{
    private PopupWindow mWindow;
    private Activity mAct;
    private View mParent;
    private ChatPopScopeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mDataNone;

    /**
     * Must be set before any row is tapped, because onItemClick calls it without a null check.
     */
    private ScopeCallBack mCallBack;

    public void setCallBack(ScopeCallBack callBack) {
        this.mCallBack = callBack;
    }

    public ChooseChatScopePop(Activity act, View view){
        this.mAct = act;
        this.mParent = view;
        initView();
    }
    private void initView(){
        View view = LayoutInflater.from(mAct).inflate(R.layout.chat_scope_pop,null);
        view.setOnTouchListener(this);

        mDataNone = (TextView) view.findViewById(R.id.data_none);

        ImageView close = (ImageView) view.findViewById(R.id.chat_pop_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.chat_pop_recycler);
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.chat_pop_content);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mAct,2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(24));

        // The grid's top margin is a third of the display height, for example 640 px on a 1920 px
        // display. onTouch uses the same value to detect a tap above the grid.
        int contentTop = mAct.getWindowManager().getDefaultDisplay().getHeight()/3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = contentTop;
        content.setLayoutParams(params);

        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPop(){
        mWindow.showAtLocation(mParent,Gravity.TOP|Gravity.START,0,0);
        getData();
    }

    private void initAdapter(List<ChatScope> scopes){
        // An empty result shows the no-data text and clears the list. With no rows, onItemClick
        // cannot run against a null mAdapter.
        if (scopes.size() == 0){
            mDataNone.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(null);
        }else {
            mDataNone.setVisibility(View.GONE);
            // A new adapter is built on every non-empty result rather than refilling the previous
            // one.
            mAdapter = new ChatPopScopeAdapter(mAct,scopes);
            mAdapter.setOnItemClickListener(this);
            Logger.e("initAdapter");
            mRecyclerView.setAdapter(mAdapter);
        }

    }


    public void close(){
        if (mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int contentTop = mAct.getWindowManager().getDefaultDisplay().getHeight()/3;
        // A touch above the top third closes the popup, and returning false leaves the event
        // unconsumed.
        if (event.getY() < contentTop) {
            close();
        }
        return false;
    }

    private void getData(){
        HttpRequestChatScopes http = new HttpRequestChatScopes(mAct,this);
        http.requestStart(UserInfo.getInstance().getUser().getMembersPkno());
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_SCOPE){
            Logger.e("jsonObject");
            List<ChatScope> scopes = (List<ChatScope>) jsonObject;
            initAdapter(scopes);
        }
    }

    /**
     * A failed request changes nothing, so the grid keeps whatever it showed before.
     */
    @Override
    public void onFail(int type, Object erroMsg) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the adapter's item at the tapped position to the callback. The popup stays open
        // unless the callback closes it.
        mCallBack.callBack(mAdapter.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Receives the scope the user picked from the grid.
     */
    public interface ScopeCallBack{
        void callBack(ChatScope scope);
    }
}
