/*
 * A custom View holds one clamped progress value and repaints a left-aligned filled rectangle from
 * it. The colour comes from a resource once, at construction.
 */
package com.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.library.R;

/**
 * A bar that fills its width to the given percentage (0-100), e.g. how much of a track was
 * listened to.
 */
public class SeekIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always within 0..100 once set; it starts at 0, so nothing is drawn until
     * setIndicatorProgress is called.
     */
    private int progress;

    public SeekIndicatorView(Context context) {
        this(context, null);
    }

    public SeekIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is read once here, so a later theme or resource change does not recolour an
        // existing view.
        paint.setColor(ContextCompat.getColor(context, R.color.progressPrimaryColor));
    }

    public void setIndicatorProgress(int progress) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0. invalidate then
        // schedules a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps partial pixels, e.g. a width of 300 at progress 40 fills 0..120
        // across the full height.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
