package navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ixvevel.etimes.common.activities.FragmentActivity;

/**
 * Opens a fragment in the hosting screen, which must be one of the app's fragment activities:
 * the fragment replaces the current one under the tag, with or without a back-stack entry.
 */
public final class FragmentLauncher {

    private FragmentLauncher() {
    }

    public static void launch(Activity activity, Fragment fragment, String tag, boolean addToHistory,
                              int transitionType) {
        ((FragmentActivity) activity).showFragment(fragment, tag, addToHistory, transitionType);
    }

    public static void launchFragment(Activity activity, Fragment fragment, String tag,
                                      boolean addToHistory, int transitionType) {
        launch(activity, fragment, tag, addToHistory, transitionType);
    }
}
