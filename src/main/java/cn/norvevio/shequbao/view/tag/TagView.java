/*
 * A TextView that holds its own checked flag and adds state_checked to its drawable state, so that
 * one ColorStateList for the text and one StateListDrawable for the frame pick colours from the
 * enabled and checked states. Both lists test "not enabled" first, so a tag that is disabled and
 * checked still gets COLOR_DISABLED.
 */
package cn.norvevio.shequbao.view.tag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import cn.norvevio.shequbao.utils.XUtil;

/**
 * 规格标签: 可选中的 TextView。选中时红框红字, 未选中灰框黑字, 不可用时浅灰。
 */
public class TagView extends TextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int COLOR_CHECKED = Color.parseColor("#E63F46");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");

    private boolean mChecked;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int padH = XUtil.dip2px(getContext(), 10);
        int padV = XUtil.dip2px(getContext(), 5);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A state list uses the first entry that matches. The empty set goes last as the fallback
        // for an enabled, unchecked tag.
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{COLOR_DISABLED, COLOR_CHECKED, COLOR_NORMAL}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, frame(COLOR_DISABLED));
        background.addState(new int[]{android.R.attr.state_checked}, frame(COLOR_CHECKED));
        background.addState(new int[]{}, frame(Color.parseColor("#999999")));
        setBackgroundDrawable(background);
    }

    /**
     * Every state gets its own white rounded drawable, with corner radius and stroke width from
     * XUtil.dip2px. Only the stroke colour differs between them.
     */
    private GradientDrawable frame(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(XUtil.dip2px(getContext(), 3));
        drawable.setStroke(XUtil.dip2px(getContext(), 1), color);
        return drawable;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged flag skips the refresh. Otherwise refreshDrawableState rebuilds the state
        // through onCreateDrawableState, so both colour lists follow it.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
