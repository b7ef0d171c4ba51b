/*
 * Animates a phase from 0 to 1 every 900 ms and draws three bars whose heights follow sine waves a
 * third of a cycle apart. startLoading and stopLoading record whether it should play and resume or
 * pause the animator. The window hooks pause it while detached and restart it on attach only if it
 * was playing.
 */
package com.talleria.brahmavidya.utils.widget.playing_indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import org.baps.akshar_amrutam.R;

/**
 * "Now playing" indicator: three bars that bounce while playing and stand still when paused.
 */
public class MKLoader extends View {

    private static final int BARS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Linear, repeats forever; each update stores the value in phase and redraws.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;
    /**
     * Remembered so onAttachedToWindow knows whether to resume.
     */
    private boolean playing;

    public MKLoader(Context context) {
        this(context, null);
    }

    public MKLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.black));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startLoading() {
        playing = true;
        setRunning(true);
    }

    public void stopLoading() {
        playing = false;
        setRunning(false);
    }

    /**
     * Same as startLoading.
     */
    public void playAnimation() {
        startLoading();
    }

    /**
     * Same as stopLoading.
     */
    public void pauseAnimation() {
        stopLoading();
    }

    private void setRunning(boolean run) {
        // Pausing keeps the phase, so bars freeze where they stood; a paused animator is resumed,
        // and it is started only when not started yet.
        if (!run) animator.pause();
        else if (animator.isPaused()) animator.resume();
        else if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if playback was on; a paused indicator stays still.
        setRunning(playing);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator while the view is off-screen.
        setRunning(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three bars and two equal gaps fill five slots, e.g. a 50 px width gives 10 px per slot.
        float barWidth = width / (BARS * 2 - 1);
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < BARS; i++) {
            // Each bar is a third of a cycle behind the previous one.
            double wave = Math.sin(2 * Math.PI * (phase + i / (float) BARS));
            // Height stays between 20% and 100% of the space, e.g. wave 1 gives full height, -1
            // gives 0.2.
            float barHeight = height * (0.6f + 0.4f * (float) wave);
            // Bars sit in slots 0, 2 and 4, measured from the left padding.
            float left = getPaddingLeft() + i * 2 * barWidth;
            canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint);
        }
    }
}
