package adapter;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

/** Binding adapter that draws a text in the font of a language code. */
public final class LangCodeAdapter {

    private LangCodeAdapter() {
    }

    public static void setLangCode(LanguageFontTextView view, int langCode) {
        view.setLanguage(langCode);
    }
}
