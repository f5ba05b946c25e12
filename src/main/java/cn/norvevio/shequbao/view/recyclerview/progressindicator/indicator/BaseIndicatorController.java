/*
 * Base for a loading indicator. A subclass draws onto a canvas and builds its animators, sizing
 * itself with getWidth and getHeight, which read the target view, so setTarget must be called
 * before either is used.
 */
package cn.norvevio.shequbao.view.recyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器的画法和动画。target 是承载它的 View: draw 画在 target 的画布上,
 * createAnimation 建立(并启动)作用在 target 上的动画。
 */
public abstract class BaseIndicatorController {
    private View mTarget;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}
