/*
 * Vertical, centred LinearLayout that builds its own children: a square icon view on top and a
 * title below it with a small top margin. Every constructor calls initChildViews, so the children
 * exist however the view is created, including from XML. Callers then fill them through setTabView
 * or the single setters.
 */
package cn.norvevio.shequbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.utils.XUtil;

/**
 * 底部导航的一个 tab: 上面图标, 下面标题, 全部在代码里建立。点击由外层布局处理。
 */
public class TabView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;

    public TabView(Context context) {
        super(context);
        initChildViews();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildViews();
    }

    private void initChildViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(getContext());
        // The icon box is square, with both sides set to what XUtil.dip2px returns for 24.
        int size = XUtil.dip2px(getContext(), 24);
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(getContext());
        // The title size is in scaled pixels, so it follows the user's font-size setting.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = XUtil.dip2px(getContext(), 2);
        addView(mTitle, params);
    }

    /**
     * 一次设好图标、标题和标题颜色
     */
    public void setTabView(int icon, String title, int color) {
        // Icon and colour go through the public setters, so changing either alone later does the
        // same as this call.
        setTabIcon(icon);
        mTitle.setText(title);
        setTabTitleColor(color);
    }

    public void setTabIcon(int icon) {
        mIcon.setImageResource(icon);
    }

    public void setTabTitleColor(int color) {
        mTitle.setTextColor(color);
    }
}
