package language;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

/**
 * Data-binding setter that gives a text view the font of the item's language.
 */
public final class LanguageBindingAdapter {

    private LanguageBindingAdapter() {
    }

    public static void setLanguage(LanguageFontTextView view, int langCode) {
        view.setLanguage(langCode);
    }
}
