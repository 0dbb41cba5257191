/*
 * Leading-margin span that draws a number followed by "." as an ordered-list label. It reserves
 * the label's measured width plus the given space. The label is drawn only on the line where the
 * span starts, so wrapped lines of the item are indented but unlabelled.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public class OrderedListMarginSpan implements LeadingMarginSpan {
    private final int margin;
    private final String label;
    private final int labelWidth;

    public OrderedListMarginSpan(TextPaint paint, int label, int space) {
        this.margin = space;
        this.label = Integer.toString(label).concat(".");
        this.labelWidth = (int) paint.measureText(this.label);
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if ((text instanceof Spanned) && ((Spanned) text).getSpanStart(this) == start) {
            canvas.drawText(label, x, baseline, paint);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return labelWidth + margin;
    }
}
