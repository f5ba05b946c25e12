/*
 * TextView whose drawing is rotated around the view's centre, while its measured size and layout
 * stay those of the unrotated text.
 */
package cn.norvevio.shequbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 绕自身中心旋转 mDegrees 度后绘制的 TextView(商品角标)
 */
public class RotateTextView extends TextView {
    private int mDegrees;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        // Only the drawing changes, so an invalidate is enough and no relayout is requested.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the rotation from affecting anything drawn on this canvas after
        // the text.
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
