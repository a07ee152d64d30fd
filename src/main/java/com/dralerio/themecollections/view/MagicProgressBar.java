/*
 * Draws a translucent black rectangle over the left part of the view, with its width scaled by
 * percent. setPercent stores the value and invalidates the view, so the next onDraw repaints at
 * the new width.
 */
package com.dralerio.themecollections.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills percent (0..1) of its width from the left. ObjectAnimator drives it through the
 * "percent" property.
 */
public class MagicProgressBar extends View {

    private float percent = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x4C000000);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a view 200px wide at percent 0.25 is filled from x 0 to x 50, over its full
        // height.
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
