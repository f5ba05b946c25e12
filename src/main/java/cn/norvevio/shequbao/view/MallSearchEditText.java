/*
 * EditText that reports taps on its right compound drawable to one listener. On finger lift it
 * tests the touch x against the total right padding, which covers the drawable, its drawable
 * padding and the view's right padding. A match is consumed; every other event gets normal
 * EditText handling.
 */
package cn.norvevio.shequbao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 商城搜索框: 点右边的 compound drawable(搜索图标)时回调 DrawableRightListener
 */
public class MallSearchEditText extends EditText {
    private DrawableRightListener mRightListener;

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public MallSearchEditText(Context context) {
        super(context);
    }

    public MallSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is checked; down and move events always go to the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null) {
            // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
            // right, bottom.
            Drawable drawableRight = getCompoundDrawables()[2];
            // 右边图标及其右侧内边距所占的区域
            if (drawableRight != null && event.getX() >= getWidth() - getTotalPaddingRight()) {
                mRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
