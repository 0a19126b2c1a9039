/*
 * Circular skip button. startCountDown runs a linear animator from 0 to 1 over the fixed duration;
 * each frame stores the progress and redraws, and onDraw turns progress into a shrinking white arc
 * and a seconds label. When the animator ends on its own, the listener is told. stopAnimator sets
 * a flag before cancelling, so a cancel is not reported as completion. The listener should be set
 * before the countdown can end.
 */
package com.sy.traveling.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 广告页的跳过按钮：圆环随倒计时走完一圈，中间显示"跳过"和剩余秒数，走完回调countDownFinished
 */
public class CountDownView extends View {
    /**
     * Sets both the animator's length and the seconds shown, so changing it changes both.
     */
    private static final int COUNT_DOWN_TIME = 3000; // 倒计时时长 ms

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    private ValueAnimator animator;
    /**
     * Starts at 0, so before startCountDown the ring is full and the label reads 3s.
     */
    private float progress; // 0..1
    /**
     * Set by stopAnimator and cleared again when a new countdown starts.
     */
    private boolean stopped;
    private OnCountDownFinishListener listener;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        stopped = false;
        // Each call replaces the animator field with a newly built animator.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(COUNT_DOWN_TIME);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame stores the value and invalidates, so onDraw always uses the latest
                // progress.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel()也会走到onAnimationEnd，被stopAnimator停止时不回调
                if (!stopped && listener != null) {
                    listener.countDownFinished();
                }
            }
        });
        animator.start();
    }

    public void stopAnimator() {
        stopped = true;
        if (animator != null) {
            // Cancelling still triggers onAnimationEnd, but the flag set just before suppresses
            // the callback.
            animator.cancel();
        }
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sized from the shorter side so the circle fits. The ring is a fifteenth of that size,
        // and the radius leaves one ring width inside the bounds: in a 90px view the ring is 6 and
        // the radius 39, so the stroke reaches 42, within 45.
        float size = Math.min(getWidth(), getHeight());
        float ring = size / 15;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - ring;
        // 底圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, r, paint);
        // 剩余时间的圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.WHITE);
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        // The sweep starts at the top (-90) and shrinks clockwise as time runs out: at progress
        // 0.25 it covers 270 degrees.
        canvas.drawArc(arcRect, -90, 360 * (1 - progress), false, paint);
        // 文字：跳过 + 秒数
        int seconds = (int) Math.ceil(COUNT_DOWN_TIME * (1 - progress) / 1000f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        // Both lines are centred on cx. The baseline of 跳过 is the centre, and the seconds line
        // sits a quarter of the size lower.
        canvas.drawText("跳过", cx, cy, paint);
        canvas.drawText(seconds + "s", cx, cy + size / 4, paint);
    }

    /**
     * Called when a countdown that was not stopped runs to its end.
     */
    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
