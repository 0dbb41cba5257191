/*
 * Colours the views of the date strip for the current theme, choosing between the dark style and
 * the other theme by ThemeHelper.currentTheme(). setView moves a single highlight: it restores the
 * previously highlighted view to its normal colours, then paints the new one as selected, so only
 * one date looks selected at a time. The enabled and disabled methods colour a date's two texts
 * and the strip background. Any exception while colouring is caught and printed, so a missing
 * child view leaves colours partly applied.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;

import app.ui.section.ThemeHelper;

public class ThemedViewColorizer {

    /**
     * The view most recently painted as selected.
     */
    private View currentView;
    /**
     * After setView this matches currentView. The next setView call restores it.
     */
    private View previousView;
    private Context context;

    ThemedViewColorizer(Context context) {
        this.context = context;
    }

    /**
     * Selected look. Dark theme: white underline with red texts. Other theme: red underline with
     * white texts.
     */
    private void applyColorsToCurrentView() {
        try {
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Dark) {
                currentView.findViewById(R.id.view_underline).setBackgroundColor(CommonUtils.getColorCompat(context, R.color.white));
                ((TextView) currentView.findViewById(R.id.txtShoDate)).setTextColor(CommonUtils.getColorCompat(context, R.color.red));
                ((TextView) currentView.findViewById(R.id.txtShowDay)).setTextColor(CommonUtils.getColorCompat(context, R.color.red));
            } else {
                currentView.findViewById(R.id.view_underline).setBackgroundColor(CommonUtils.getColorCompat(context, R.color.theme_color_red));
                ((TextView) currentView.findViewById(R.id.txtShoDate)).setTextColor(CommonUtils.getColorCompat(context, R.color.white));
                ((TextView) currentView.findViewById(R.id.txtShowDay)).setTextColor(CommonUtils.getColorCompat(context, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal look, used on the view that loses the highlight.
     */
    private void applyColorsToPreviousView() {
        try {
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Dark) {
                previousView.findViewById(R.id.view_underline).setBackgroundColor(CommonUtils.getColorCompat(context, R.color.color_5e5e5e));
                ((TextView) previousView.findViewById(R.id.txtShoDate)).setTextColor(CommonUtils.getColorCompat(context, R.color.color_ffffff));
                ((TextView) previousView.findViewById(R.id.txtShowDay)).setTextColor(CommonUtils.getColorCompat(context, R.color.color_ffffff));
            } else {
                previousView.findViewById(R.id.view_underline).setBackgroundColor(CommonUtils.getColorCompat(context, R.color.white));
                ((TextView) previousView.findViewById(R.id.txtShoDate)).setTextColor(CommonUtils.getColorCompat(context, R.color.color_202020));
                ((TextView) previousView.findViewById(R.id.txtShowDay)).setTextColor(CommonUtils.getColorCompat(context, R.color.color_202020));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous view is restored before the new one is painted. Passing the same view again
     * restores it and then reselects it. Passing null clears the highlight and forgets the
     * previous view.
     */
    public void setView(View currentView) {
        this.currentView = currentView;
        if (previousView != null) {
            applyColorsToPreviousView();
        }
        if (this.currentView != null) {
            applyColorsToCurrentView();
        }
        previousView = this.currentView;
    }

    /**
     * Uses its own text colours. The background for each theme is the same as in
     * applyEnabledDateColors.
     */
    public void applyDisabledDateColors(TextView txtShoDate, TextView txtShowDay, LinearLayout dateContainer) {
        try {
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Dark) {
                dateContainer.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.color_5e5e5e));
                txtShoDate.setTextColor(CommonUtils.getColorCompat(context, R.color.color_a7a7a7));
                txtShowDay.setTextColor(CommonUtils.getColorCompat(context, R.color.color_a7a7a7));
            } else {
                dateContainer.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.white));
                txtShoDate.setTextColor(CommonUtils.getColorCompat(context, R.color.color_1e1e1e));
                txtShowDay.setTextColor(CommonUtils.getColorCompat(context, R.color.color_1e1e1e));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabled dates use a different text colour from disabled ones on each theme.
     */
    public void applyEnabledDateColors(TextView txtShoDate, TextView txtShowDay, LinearLayout dateContainer) {
        try {
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Dark) {
                dateContainer.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.color_5e5e5e));
                txtShoDate.setTextColor(CommonUtils.getColorCompat(context, R.color.color_f7ca38));
                txtShowDay.setTextColor(CommonUtils.getColorCompat(context, R.color.color_f7ca38));
            } else {
                dateContainer.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.white));
                txtShoDate.setTextColor(CommonUtils.getColorCompat(context, R.color.color_202020));
                txtShowDay.setTextColor(CommonUtils.getColorCompat(context, R.color.color_202020));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
