package adapters;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

/**
 * Binding adapter for a text's tab position: the brief bindings pass the tab (or card) position,
 * whose language the text is drawn in.
 */
public final class PositionBindingAdapter {

    private PositionBindingAdapter() {
    }

    public static void setPosition(LanguageFontTextView view, int position) {
        view.setLanguage(position);
    }
}
