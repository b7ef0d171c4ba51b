/*
 * Draws a faint full ring and over it a rounded arc from the top whose sweep is the clamped
 * progress share of 360 degrees; setProgress stores the value and requests a redraw.
 */
package com.talleria.brahmavidya.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.baps.akshar_amrutam.R;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircularProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Always within 0 to 100 once set through setProgress.
     */
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, e.g. 6 px at density 2; both paints share it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are pulled in by half the stroke so the stroke isn't cut off at the padding edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees starts at the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}
