/*
 * Hosts a BaseIndicatorController. The constructor registers this view as the controller's target,
 * and onDraw hands the canvas and one grey, anti-aliased fill paint to the controller. The
 * controller's animators are created once and reused. Attach and visibility changes call
 * updateAnimation, which starts animators only while the view is shown and attached and cancels
 * them otherwise.
 */
package cn.norvevio.shequbao.view.recyclerview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.norvevio.shequbao.view.recyclerview.progressindicator.indicator.BaseIndicatorController;

import java.util.List;

/**
 * 显示一个 BaseIndicatorController 的 View: 可见时跑它的动画, 隐藏或离开窗口时停下
 */
class IndicatorView extends View {
    private BaseIndicatorController mController;
    private List<Animator> mAnimators;
    private Paint mPaint;

    IndicatorView(Context context, BaseIndicatorController controller) {
        super(context);
        mController = controller;
        mController.setTarget(this);
        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mController.draw(canvas, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isShown() && getWindowToken() != null) {
            // Created on the first visible attach, so a view that is never shown never builds
            // animators.
            if (mAnimators == null) {
                mAnimators = mController.createAnimation();
            }
            for (Animator animator : mAnimators) {
                // Animators already started are skipped, so repeated visibility callbacks do not
                // restart a running animation.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (mAnimators != null) {
            for (Animator animator : mAnimators) {
                animator.cancel();
            }
        }
    }
}
