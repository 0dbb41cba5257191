/*
 * A leading-margin span that draws a filled round bullet beside the first line of its paragraph
 * and reserves room for the bullet plus a gap. The only constructor leaves hasColor false, so the
 * bullet is drawn in the paint's current color.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class BulletMarginSpan implements LeadingMarginSpan {
    /**
     * Shared by all instances and built on the first hardware-accelerated draw, centred at the
     * origin so each draw can translate it into place.
     */
    private static Path circlePath;
    private final int color;
    private final int gapWidth;
    private final boolean hasColor;
    private final int radius;

    public BulletMarginSpan(final int radius, final int gapWidth) {
        this.gapWidth = gapWidth;
        this.radius = radius;
        color = 0;
        hasColor = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void drawLeadingMargin(final Canvas canvas, final Paint paint,
            final int start_margin, final int dir, final int top,
            final int baseline, final int bottom, final CharSequence text,
            final int start, final int end, final boolean first,
            final Layout layout) {
        // Draws only when the span starts at this line's start, so wrapped lines of the same
        // paragraph get no bullet; the cast requires the text to be Spanned.
        if (((Spanned) text).getSpanStart(this) == start) {
            // Style and color are saved and restored because the same Paint goes on to draw the
            // text.
            final Paint.Style savedStyle = paint.getStyle();
            int savedColor = 0;
            if (hasColor) {
                savedColor = paint.getColor();
                paint.setColor(color);
            }
            paint.setStyle(Paint.Style.FILL);
            if (canvas.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0f, 0.0f, radius * 1.2f,
                            Path.Direction.CW);
                }
                // The canvas is moved to the bullet's centre: x is offset by the scaled radius
                // plus one in the text direction dir, and y sits midway between top and bottom.
                canvas.save();
                canvas.translate(start_margin + dir * (radius * 1.2f + 1.0f),
                        (top + bottom) / 2.0f);
                canvas.drawPath(circlePath, paint);
                canvas.restore();
            } else {
                canvas.drawCircle(start_margin + dir * (radius + 1),
                        (top + bottom) / 2.0f, radius, paint);
            }
            if (hasColor) {
                paint.setColor(savedColor);
            }
            paint.setStyle(savedStyle);
        }
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        // Example: radius 4 and gap 6 reserve 2*4+6 = 14 pixels on every line, first or not.
        return 2 * radius + gapWidth;
    }
}
