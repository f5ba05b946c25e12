/*
 * A full-screen popup that lists time strings to choose from. showPop inflates the layout and
 * builds the window; setData uses the views found there, so it must come after showPop. setData
 * fills the list on non-null data or shows the failure text on null, and both paths hide the
 * loading view. A touch on the left half of the screen closes the window, and close likewise needs
 * showPop to have run.
 */
package cn.norvevio.shequbao.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.RepairTimeChooseAdapter;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;

import java.util.List;

public class TimeServiceChooseWindow implements View.OnTouchListener{
    private PopupWindow mWindow;
    private View mParent;
    private View mView;
    private Activity mContext;
    private View mLoading;
    private RecyclerView mRecyclerView;
    private TextView mLoadFail;

    public TimeServiceChooseWindow(Activity context,View parent){
        this.mParent=parent;
        this.mContext=context;
    }

    public void showPop() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.time_service_choose_pop, null);
        // Touches on the root view go to onTouch, which decides whether to close.
        mView.setOnTouchListener(this);
        mWindow=new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoading=mView.findViewById(R.id.pop_loading);
        mRecyclerView=(RecyclerView)mView.findViewById(R.id.id_time_service_recycler);
        mLoadFail=(TextView)mView.findViewById(R.id.load_fail);
        mWindow.setBackgroundDrawable(new BitmapDrawable()); // 不设置的话back键无法关闭
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); //输入框和popwindow冲突问题
        // This second call replaces the mode set just above, so only SOFT_INPUT_ADJUST_RESIZE
        // takes effect.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //输入框和popwindow冲突问题
        mWindow.setFocusable(true);
        // mParent only supplies the window to attach to; the popup covers the screen from the
        // top-left corner.
        mWindow.showAtLocation(mParent, Gravity.START | Gravity.TOP, 0, 0);
    }

    public void close(){
        if(mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Half the display width in pixels: on a 1080-pixel screen a touch at x=400 closes the
        // popup and one at x=600 does not.
        int halfWidth = mContext.getWindowManager().getDefaultDisplay().getWidth()/2;
        if(event.getX()< halfWidth){
            close();
        }
        // Returning false leaves the touch unconsumed, so it keeps passing on to other handlers.
        return false;
    }

    public void setData(List<String> data,RecyclerViewItemClickListener listener){
        if(data!=null){
            mLoading.setVisibility(View.GONE);
            // Clears a failure message left by an earlier call made with null data.
            if(mLoadFail.getVisibility()==View.VISIBLE){
                mLoadFail.setVisibility(View.GONE);
            }
            // Each call builds a new adapter, and item clicks go to the caller's listener.
            RepairTimeChooseAdapter adapter=new RepairTimeChooseAdapter(mContext,data);
            adapter.setOnItemClickListener(listener);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(
                    mContext, LinearLayoutManager.VERTICAL));
        }else{
            mLoading.setVisibility(View.GONE);
            mLoadFail.setVisibility(View.VISIBLE);
        }
    }

}
