package viewadapter;

import android.view.View;

/** Binding adapter that sets a view's visibility (View.VISIBLE, INVISIBLE or GONE). */
public final class ViewPropertyAdapter {

    private ViewPropertyAdapter() {
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
