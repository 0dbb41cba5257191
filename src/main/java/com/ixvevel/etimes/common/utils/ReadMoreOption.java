/*
 * The Builder collects the cut length, the labels, their colours and the underline setting, and
 * build() copies them into an immutable ReadMoreOption that can serve many TextViews.
 * addReadMoreTo either sets the text plainly or turns on link movement and starts in the collapsed
 * form. Each label is a ClickableSpan whose Runnable rebuilds the whole text in the other form, so
 * showCollapsed and showExpanded hand control to each other on every tap. readMoreStyle, if one is
 * set, hears only the taps that expand.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.filterui.ReadMoreStyle;

/**
 * Shows a text cut to textLength characters followed by a tappable "Read more" label; tapping it
 * shows the whole text followed by a "Read less" label, which collapses it again. A text no longer
 * than textLength is shown as it is, with no label.
 */
public class ReadMoreOption {
    private final Context context;
    private final int textLength;
    private final ReadMoreStyle readMoreStyle;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColor;
    private final int lessLabelColor;
    private final boolean labelUnderline;

    private ReadMoreOption(Builder builder) {
        this.context = builder.context;
        this.textLength = builder.textLength;
        this.readMoreStyle = builder.readMoreStyle;
        this.moreLabel = builder.moreLabel;
        this.lessLabel = builder.lessLabel;
        this.moreLabelColor = builder.moreLabelColor;
        this.lessLabelColor = builder.lessLabelColor;
        this.labelUnderline = builder.labelUnderline;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        // A null text, or one of exactly textLength characters or fewer, takes this path and gets
        // no label and no movement method.
        if (text == null || text.length() <= textLength) {
            textView.setText(text);
            return;
        }
        // Without LinkMovementMethod, the ClickableSpan labels would be drawn but taps on them
        // would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        showCollapsed(textView, text);
    }

    private void showCollapsed(final TextView textView, final CharSequence text) {
        // With textLength 100, a 150-character text shows its first 100 characters, then "... ",
        // then the more label, which makes 113 characters with the default "Read more".
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, textLength)).append("... ");
        appendLabel(shown, moreLabel, moreLabelColor, new Runnable() {
            @Override
            public void run() {
                showExpanded(textView, text);
                // The listener is optional, and it is called only after the expanded text has been
                // set.
                if (readMoreStyle != null) {
                    readMoreStyle.onReadMoreClicked();
                }
            }
        });
        textView.setText(shown);
    }

    private void showExpanded(final TextView textView, final CharSequence text) {
        // The appended space keeps the last word apart from the less label.
        SpannableStringBuilder shown = new SpannableStringBuilder(text).append(" ");
        appendLabel(shown, lessLabel, lessLabelColor, new Runnable() {
            @Override
            public void run() {
                showCollapsed(textView, text);
            }
        });
        textView.setText(shown);
    }

    private void appendLabel(SpannableStringBuilder text, String label, final int color, final Runnable action) {
        // The start is taken before the label is appended, so the span covers the label alone and
        // not the text in front of it.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // This overrides the default link look, so each label shows its own colour and
                // underline setting instead.
                paint.setUnderlineText(labelUnderline);
                paint.setColor(color);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        private final Context context;
        /**
         * The defaults apply to any setter that is not called, and both colours are ARGB ints.
         */
        private int textLength = 100;
        private ReadMoreStyle readMoreStyle;
        private String moreLabel = "Read more";
        private String lessLabel = "Read less";
        private int moreLabelColor = 0xff1e88e5;
        private int lessLabelColor = 0xff1e88e5;
        private boolean labelUnderline;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textLength(int textLength) {
            this.textLength = textLength;
            return this;
        }

        public Builder readMoreStyle(ReadMoreStyle readMoreStyle) {
            this.readMoreStyle = readMoreStyle;
            return this;
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public Builder labelUnderline(boolean labelUnderline) {
            this.labelUnderline = labelUnderline;
            return this;
        }

        public ReadMoreOption build() {
            // The returned option copies the builder's values, so changing the builder afterwards
            // does not change an option already built.
            return new ReadMoreOption(this);
        }
    }
}
