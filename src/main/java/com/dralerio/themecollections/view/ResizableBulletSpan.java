package com.dralerio.themecollections.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * A filled circle bullet of the given radius and colour, followed by gapWidth, before the first
 * line of the paragraph. Holds no state per use, so one object may be attached to many strings.
 */
public class ResizableBulletSpan implements LeadingMarginSpan {

    private int radius;
    private int gapWidth;
    private int color;

    public ResizableBulletSpan(int radius, int gapWidth, int color) {
        this.radius = radius;
        this.gapWidth = gapWidth;
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 2 * radius + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style oldStyle = p.getStyle();
            int oldColor = p.getColor();
            p.setStyle(Paint.Style.FILL);
            p.setColor(color);
            c.drawCircle(x + dir * radius, (top + bottom) / 2.0f, radius, p);
            p.setColor(oldColor);
            p.setStyle(oldStyle);
        }
    }
}
