/*
 * Passes the parent decoration a GradientDrawable sized 1×1, so its intrinsic width and height
 * make the divider one pixel thick on either axis. setColor changes that same drawable afterward.
 */
package cn.norvevio.shequbao.view;

import android.graphics.drawable.GradientDrawable;

/**
 * 纯色分割线。orientation 与 LinearLayoutManager 的方向一致：
 * VERTICAL 时在每个条目下方画横线，HORIZONTAL 时在每个条目右侧画竖线，线宽 1px。
 */
public class DividerColorDecoration extends DividerItemDecoration {

    private static final int DIVIDER_SIZE = 1; //分割线宽度(px)

    private final GradientDrawable mLine;

    public DividerColorDecoration(int orientation) {
        // The drawable is created here and passed to the private constructor, so one object
        // reaches both super and mLine.
        this(new GradientDrawable(), orientation);
    }

    private DividerColorDecoration(GradientDrawable line, int orientation) {
        super(line, orientation);
        mLine = line;
        mLine.setSize(DIVIDER_SIZE, DIVIDER_SIZE);
    }

    public void setColor(int color) {
        mLine.setColor(color);
    }
}
