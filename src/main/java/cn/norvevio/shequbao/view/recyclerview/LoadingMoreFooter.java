/*
 * Builds the footer entirely in code and switches it between three display states through
 * setState. Both setState and the state constants are package-private, so only classes in this
 * package drive it. The constructor ends in STATE_COMPLETE, so a new footer takes no space until
 * loading begins.
 */
package cn.norvevio.shequbao.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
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
 * XRecyclerView 的加载更多页脚: 加载中显示转圈和文字, 没有更多时只显示文字, 其余时候高度为 0
 */
class LoadingMoreFooter extends LinearLayout {
    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private LinearLayout mContent;
    private IndicatorView mProgress;
    private TextView mText;

    LoadingMoreFooter(Context context) {
        super(context);
        // RecyclerView item views need RecyclerView.LayoutParams, and match_parent width spans the
        // list.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        // 内容放在内层, 隐藏内层时外层量出的高度为 0
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int pad = XUtil.dip2px(context, 10);
        mContent.setPadding(0, pad, 0, pad);
        int size = XUtil.dip2px(context, 20);
        // The spinner's animation starts and stops on its own as the inner row is shown or hidden,
        // because IndicatorView reacts to visibility changes from its parents.
        mProgress = new IndicatorView(context, new SemiCircleSpinIndicator());
        mContent.addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = XUtil.dip2px(context, 10);
        mContent.addView(mText, textParams);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    void setState(int state) {
        // Any other value matches no case and leaves the footer unchanged.
        switch (state) {
            case STATE_LOADING:
                // The spinner is made visible again here because STATE_NOMORE hides it.
                mProgress.setVisibility(View.VISIBLE);
                mText.setText("正在加载...");
                mContent.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                // Only the inner row is hidden, so the spinner and label keep their last settings
                // until the next visible state.
                mContent.setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                mProgress.setVisibility(View.GONE);
                mText.setText("没有更多了");
                mContent.setVisibility(View.VISIBLE);
                break;
        }
    }
}
