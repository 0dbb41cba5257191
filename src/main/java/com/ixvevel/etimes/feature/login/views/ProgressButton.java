/*
 * A CardView button that swaps its label for loading text and shows a spinner while a request
 * runs. The constructor inflates the progress_button layout into itself, then reads text, colors,
 * icon and icon position from styled attributes. showProgress and hideProgress toggle the loading
 * flag, and onTouchEvent consumes every touch while that flag is set, so the button can't be
 * pressed twice during one operation.
 */
package com.ixvevel.etimes.feature.login.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.resources.StyleableIds;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.FontUtil;

public class ProgressButton extends CardView {

    private Context context;
    private String defaultText;
    private String loadingText;
    private android.content.res.ColorStateList defaultCardColor;

    /**
     * Read from attribute index 3: 100 pins the icon to the parent's top, 101 to its bottom, and
     * any other value (default 102) leaves the layout's own placement.
     */
    private int iconPosition;

    /**
     * Set only by showProgress and cleared only by hideProgress; onTouchEvent checks it to swallow
     * touches.
     */
    private boolean loading;

    private TextView label;
    private android.widget.ProgressBar progressBar;
    private android.widget.ImageView iconView;


    public ProgressButton(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        applyAttributes(atts);
    }

    /**
     * The layout must be inflated before the findViewById calls below, or label, progressBar and
     * iconView would be null. The numeric indices address entries of
     * StyleableIds.progressButtonAttrs in that array's order.
     */
    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.progress_button, this, true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.progressButtonAttrs, 0, 0);
        defaultText = a.getString(2);
        loadingText = a.getString(5);
        // Defaults to -1, which as an ARGB color int is opaque white.
        int textColor = a.getColor(4, -1);
        iconPosition = a.getInt(3, 102);
        Drawable defaultBg = ContextCompat.getDrawable(context, R.drawable.progress_card_bg);
        // A resource id of 0 means no icon was set, so the ImageView keeps whatever the layout
        // gives it.
        int iconId = a.getResourceId(1, 0);
        Drawable icon = null;
        if (iconId != 0)
            icon = ContextCompat.getDrawable(this.getContext(), a.getResourceId(1, 0));

        // Only a background color set in the attributes is applied to the card
        int bgColor = -1;
        GradientDrawable tintedBg = null;
        // A color value of 0 (fully transparent, or unset) counts as no background color. The cast
        // requires progress_card_bg to be a GradientDrawable.
        if (a.getColor(0, 0) != 0) {
            tintedBg = (GradientDrawable) defaultBg;
            tintedBg.setColor(a.getColor(0, 0));
            bgColor = a.getColor(0, 0);
        }

        label = (TextView) findViewById(R.id.label);
        progressBar = (android.widget.ProgressBar) findViewById(R.id.progress_bar);
        iconView = (ImageView) findViewById(R.id.icon);

        FontUtil.setFont(context, label, FontUtil.FontFamily.SEMI_BOLD);

        if (tintedBg != null)
            this.setCardBackgroundColor(bgColor);

        label.setText(defaultText);
        label.setTextColor(textColor);

        if (icon != null)
            iconView.setImageDrawable(icon);

        // Must run after iconView is looked up, since it edits that view's RelativeLayout params.
        alignIcon();
        a.recycle();
        // Captured after any attribute color has been applied, so it holds the card's final
        // starting color.
        this.defaultCardColor = this.getCardBackgroundColor();
    }

    private void alignIcon() {
        RelativeLayout.LayoutParams iconParams;
        switch (iconPosition) {
            case 100:
                iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iconView.setLayoutParams(iconParams);
                break;

            case 101:
                iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iconView.setLayoutParams(iconParams);
                break;
        }
    }

    /**
     * Does not touch the icon; only the label text and spinner change.
     */
    public void showProgress() {
        loading = true;
        label.setText(loadingText);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        loading = false;
        label.setText(defaultText);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returning true reports the event as handled, so no click or pressed state reaches the card
     * while loading.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (this.loading)
            return true;
        else
            return super.onTouchEvent(e);
    }

    /**
     * Also becomes the text that hideProgress restores.
     */
    public void setDefaultText(String text) {
        defaultText = text;
        label.setText(defaultText);
    }
}
