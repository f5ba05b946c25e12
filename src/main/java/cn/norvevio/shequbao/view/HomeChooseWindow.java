/*
 * A popup anchored at the bottom with four options, built once in the constructor from a parent
 * view and activity. showPop slides the background up and shows the window. Clicking any option
 * closes the window and passes the clicked view to the listener, and callers tell the options
 * apart with the getters. The listener must be set with setDialogOnClickListener before an option
 * is clicked.
 */
package cn.norvevio.shequbao.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.DialogOnClickListener;

public class HomeChooseWindow implements View.OnTouchListener, View.OnClickListener {

    private Activity                                 mContext;
    private PopupWindow                              mWindow;
    private View                                     mView;
    private DialogOnClickListener mDialogOnClickListener;
    private View mParent;

    private LinearLayout mCallLl;
    private LinearLayout mListenLl;
    private LinearLayout mVoiceLl;
    private LinearLayout mKeyLl;
    private LinearLayout mPopBg;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {

        mDialogOnClickListener = dialogOnClickListener;
    }

    public HomeChooseWindow(Activity act, View parent) {

        // The parent view is kept only as the anchor for showAtLocation.
        mParent = parent;
        this.mContext = act;
        initView();
    }

    private void initView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.home_choose_pop, null);
        // Replaced by the anonymous listener set below, since a view keeps only one touch
        // listener.
        mView.setOnTouchListener(this);

        mPopBg = (LinearLayout) mView.findViewById(R.id.home_pop_bg_ll);
        mKeyLl = (LinearLayout) mView.findViewById(R.id.home_pop_key_ll);
        mVoiceLl = (LinearLayout) mView.findViewById(R.id.home_pop_voice_ll);
        mListenLl = (LinearLayout) mView.findViewById(R.id.home_pop_listen_ll);
        mCallLl = (LinearLayout) mView.findViewById(R.id.home_pop_call_ll);

        mKeyLl.setOnClickListener(this);
        mVoiceLl.setOnClickListener(this);
        mListenLl.setOnClickListener(this);
        mCallLl.setOnClickListener(this);

        // This listener closes the window on any touch that reaches the root view. It returns
        // false, so the touch is not consumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                close();
                return false;
            }
        });

        // Full width and content height, so the popup spans the screen along the bottom edge.
        mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background together with setFocusable(true) lets touches outside the window
        // and the back key dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call overwrites the value set just before, so ADJUST_RESIZE is the mode in effect.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.setFocusable(true);
    }

    public void showPop() {

        int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
        // Starts the background one screen height below its final position and moves it up to 0
        // over 1000 ms; setFillAfter keeps it at the end position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
        ta.setDuration(1000);
        ta.setFillAfter(true);
        mPopBg.startAnimation(ta);

        mWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void close() {

        // Dismisses only while showing, so repeated calls do nothing.
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }

    }

    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Closes only for touches on the left half of the screen, so with a width of 1080 a touch
        // at x = 300 closes and one at x = 700 does not. It returns false so other handlers still
        // get the event.
        int halfWidth = mContext.getWindowManager().getDefaultDisplay().getWidth()/2;
        if (event.getX() < halfWidth) {
            close();
        }

        return false;
    }

    /**
     * Popuwindow中控件的点击事件
     */
    @Override
    public void onClick(View v) {

        // Closes before notifying the listener, which receives the option layout that was clicked.
        close();
        mDialogOnClickListener.onDialogClick(v);
    }

    /**
     * Callers compare the clicked view with these getters to tell which option was chosen.
     */
    public LinearLayout getCallLl() {
        return mCallLl;
    }

    public LinearLayout getListenLl() {
        return mListenLl;
    }

    public LinearLayout getVoiceLl() {
        return mVoiceLl;
    }

    public LinearLayout getKeyLl() {
        return mKeyLl;
    }

}
