/*
 * A leading-margin span that draws a one-character label followed by ". " in front of the first
 * line of its paragraph, and reserves the label's measured width plus an indent on every line.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public class NumberedMarginSpan implements LeadingMarginSpan {
    private final int indent;
    private final String label;
    private final int labelWidth;

    public NumberedMarginSpan(final TextPaint paint, final Character number,
            final int indent) {
        this.indent = indent;

        label = Character.toString(number) + ". ";
        // Measured once with the constructor's paint and truncated to int; drawing later uses
        // whatever paint is passed to drawLeadingMargin.
        labelWidth = (int) paint.measureText(label);
    }

    @Override
    public void drawLeadingMargin(final Canvas canvas, final Paint paint, int x,
            final int dir, final int top, final int baseline,
            final int bottom, final CharSequence text, final int start,
            final int end, final boolean first, final Layout layout) {
        // Only the line where the span starts gets the label; the instanceof check skips text that
        // is not Spanned.
        if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            canvas.drawText(label, x, baseline, paint);
        }
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        return labelWidth + indent;
    }
}
