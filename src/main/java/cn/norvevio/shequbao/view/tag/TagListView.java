/*
 * Rebuilds one TagView per Tag on each notifyDataSetChanged and flows the tags into lines.
 * onMeasure and onLayout apply the same left-to-right wrap test, so when the view is laid out at
 * its measured width, lines break at the same tags that were measured. A click only reports to the
 * listener. The view changes neither mPosition nor any checked state itself, so the caller sets
 * the position and rebuilds.
 */
package cn.norvevio.shequbao.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.norvevio.shequbao.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式排列的规格标签, 一行放不下就换行。
 * Tag.isChecked() 表示这个标签可选(TagView 可用); setPosition 给出被选中的那个(下标), 调用
 * notifyDataSetChanged 后显示出来。-1 表示都没选。点击可用的标签回调 OnTagClickListener。
 */
public class TagListView extends ViewGroup {
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * -1, or any index that matches no tag, leaves every tag unchecked.
     */
    private int mPosition = -1;
    private OnTagClickListener mOnTagClickListener;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Horizontal and vertical gaps come from XUtil.dip2px of 10 and 8. They are used both
        // between tags and between lines.
        mHorizontalSpacing = XUtil.dip2px(getContext(), 10);
        mVerticalSpacing = XUtil.dip2px(getContext(), 8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * 换一组标签, 选中位置清为 -1
     */
    public void setTags(List<Tag> tags) {
        // The tags are copied, so later changes to the caller's list are not seen until setTags is
        // called again.
        mTags.clear();
        mTags.addAll(tags);
        mPosition = -1;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        // Only stores the index. The checked look changes on the next notifyDataSetChanged, and
        // setTags resets the index to -1.
        mPosition = position;
    }

    /**
     * 按当前标签和选中位置重建子 View
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final Tag tag = mTags.get(i);
            // Fresh views are made on each rebuild, so anything set on the old TagViews is lost.
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            // A disabled view does not perform clicks from touch, so the listener only hears about
            // tags whose isChecked is true.
            tagView.setEnabled(tag.isChecked());
            tagView.setChecked(i == mPosition);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED width means no wrap limit, so all tags stay on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // Under a width limit each tag is measured AT_MOST the inner width, so one tag wider than
        // a line is capped to it.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                widthMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(maxLineWidth, 0),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Requiring lineWidth > 0 keeps at least one tag on each line. Example with an inner
            // width of 300 and a gap of 20: tags of 120 and 120 fit (260), and a third tag of 80
            // would make 360, so it starts a new line.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > maxLineWidth) {
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line, which the loop never closes. With no children both values are 0, so
        // the content height is only the padding.
        totalHeight += lineHeight;

        // EXACTLY takes the given width. Otherwise the width is the widest line plus padding,
        // capped to the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the right edge is the width minus right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous tag, so x + w > maxRight is the same
            // test as lineWidth + gap + w > inner width in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
