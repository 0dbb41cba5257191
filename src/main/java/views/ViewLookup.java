package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a binding's views: the first view with the id among the root's children and their
 * descendants, or null.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
