/*
 * ScrollView that, after its own scroll handling, forwards each scroll position change to one
 * optional listener, passing itself along with the new and old x and y offsets.
 */
package cn.norvevio.shequbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.norvevio.shequbao.interf.ScrollViewListener;

/**
 * 把滚动距离报给 ScrollViewListener 的 ScrollView
 */
public class MyScrollview extends ScrollView {
    private ScrollViewListener mScrollViewListener = null;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the scroll state is updated before the listener sees the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
