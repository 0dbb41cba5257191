/*
 * Picks the app's day or night style from the stored "SETTINGS_THEME" preference, defaulting to 1.
 * currentTheme returns the style id and records it in a static field; applyTheme sets the style on
 * an activity.
 */
package app.ui.section;

import android.app.Activity;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

public class ThemeHelper {
    /**
     * Stays -1 until currentTheme first runs, then holds its last result.
     */
    private static int theme = -1;

    public static int currentTheme() {
        int settingsTheme = PreferenceUtil.getInt(ETimesApplication.getInstance().getApplicationContext(), "SETTINGS_THEME", 1);
        // Only 0 means night; any other value, such as 2, gives AppTheme.
        if (settingsTheme == 0) {
            theme = R.style.AppTheme_Night;
        } else {
            theme = R.style.AppTheme;
        }
        return theme;
    }

    public static void applyTheme(Activity context) {
        // Reads the preference through the activity itself rather than the application context.
        int settingsTheme = PreferenceUtil.getInt(context, "SETTINGS_THEME", 1);
        // Unlike currentTheme, only 0 and 1 are handled; any other value leaves the activity's
        // current theme as it is.
        switch (settingsTheme) {
            case 0: {
                context.setTheme(R.style.AppTheme_Night);
                break;
            }
            case 1: {
                context.setTheme(R.style.AppTheme);
                break;
            }
        }
    }
}
