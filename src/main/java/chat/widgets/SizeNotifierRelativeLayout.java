/*
 * Works out the keyboard height after every layout pass and hands it to delegate, if one is set.
 * Example: a root view of 1920 px, a status bar of 60 px and a visible frame of 1000 px give 860
 * px. With the keyboard hidden the frame covers 1860 px and the result is 0. If statusBarHeight is
 * still 0, the status bar counts as keyboard.
 */
package chat.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import chat.AndroidUtilities;

/**
 * 聊天界面的根布局。每次布局后计算软键盘高度并交给 delegate：
 * 键盘高度 = 根视图高度 - 状态栏高度 - 窗口可见区域高度，键盘收起时为 0。
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {

    private Rect rect = new Rect();
    public SizeNotifierRelativeLayoutDelegate delegate;

    public interface SizeNotifierRelativeLayoutDelegate {
        void onSizeChanged(int keyboardHeight);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate != null) {
            View rootView = this.getRootView();
            int usableViewHeight = rootView.getHeight() - AndroidUtilities.statusBarHeight;
            this.getWindowVisibleDisplayFrame(rect);
            int keyboardHeight = usableViewHeight - (rect.bottom - rect.top);
            delegate.onSizeChanged(keyboardHeight);
        }
    }
}
