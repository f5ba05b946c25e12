/*
 * Drives the pull-to-refresh header through onMove, releaseAction and refreshComplete. The visible
 * height is mContainer's layout height, set directly while dragging and by a 300 ms ValueAnimator
 * after release or completion. The content height measured once in the constructor is both the
 * release threshold and the resting height while refreshing. Each state change swaps the status
 * text and shows or hides the spinner.
 */
package cn.norvevio.shequbao.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.recyclerview.progressindicator.indicator.SemiCircleSpinIndicator;

/**
 * XRecyclerView 的下拉刷新头。可见高度从 0 开始, 随手指拉大; 超过内容高度 mMeasuredHeight
 * 松手即进入刷新, 停在 mMeasuredHeight 转圈, 刷新完成后收回到 0。
 */
class RefreshHeader extends LinearLayout implements BaseRefreshHeader {
    private LinearLayout mContainer;
    private IndicatorView mProgress;
    private TextView mStatus;
    private int mState = STATE_NORMAL;
    private int mMeasuredHeight;
    private ValueAnimator mAnimator;
    /** Closes the header after a refresh even while it is scrolled out of the list (detached). */
    private final Handler mHandler = new Handler();

    RefreshHeader(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int pad = XUtil.dip2px(context, 15);
        content.setPadding(0, pad, 0, pad);
        int size = XUtil.dip2px(context, 20);
        mProgress = new IndicatorView(context, new SemiCircleSpinIndicator());
        content.addView(mProgress, new LayoutParams(size, size));
        mStatus = new TextView(context);
        mStatus.setTextColor(Color.GRAY);
        mStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mStatus.setText("下拉刷新");
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = XUtil.dip2px(context, 10);
        content.addView(mStatus, statusParams);

        // 外层容器的高度就是可见高度, 内容贴底
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.BOTTOM);
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Measured unconstrained before the view is in a window, so mMeasuredHeight is the
        // content's natural height: top and bottom padding plus the taller of spinner and text.
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMeasuredHeight = content.getMeasuredHeight();
        // The spinner is hidden only after measuring, so the threshold includes its height even
        // though it starts hidden.
        mProgress.setVisibility(View.GONE);
    }

    int getState() {
        return mState;
    }

    private void setState(int state) {
        // A repeated state returns early, so text and spinner are not reset on every move.
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                mProgress.setVisibility(View.GONE);
                mStatus.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mProgress.setVisibility(View.GONE);
                mStatus.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mProgress.setVisibility(View.VISIBLE);
                mStatus.setText("正在刷新...");
                break;
            case STATE_DONE:
                mProgress.setVisibility(View.GONE);
                mStatus.setText("刷新完成");
                break;
        }
        mState = state;
    }

    int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Clamped at 0 because onMove can pass a negative sum when the user pushes back up.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public void onMove(float delta) {
        // Upward moves are ignored while nothing is shown, so scrolling the list up leaves the
        // header alone.
        if (getVisibleHeight() > 0 || delta > 0) {
            // delta is truncated to an int: visible 40 and delta 12.7 give 52.
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only states at or below STATE_RELEASE_TO_REFRESH take their text from the height.
            // For example, with mMeasuredHeight 120, dragging to 121 shows the release text and
            // dragging back to 120 restores the normal text.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // A refresh starts only past the threshold and from a state below STATE_REFRESHING.
        // Releasing during a refresh keeps it refreshing and returns false.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // The header settles at mMeasuredHeight while refreshing and collapses to 0 otherwise. For
        // example, releasing at 80 with threshold 120 animates from 80 to 0.
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    /**
     * 只结束正在进行的刷新; 不在刷新时(比如代码里直接发起的加载)什么也不做
     */
    @Override
    public void refreshComplete() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        setState(STATE_DONE);
        // The 200 ms delay keeps the done text visible before collapsing. The normal state returns
        // 300 ms after the collapse starts, matching the animation's duration.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_NORMAL);
                    }
                }, 300);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        if (mAnimator != null) {
            // Cancelling first keeps an earlier animation from still setting heights alongside the
            // new one.
            mAnimator.cancel();
        }
        // The animation starts from the current height, so an interrupted animation continues from
        // where it stopped.
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
