/*
 * Callback for choosing a language entry, given by its list position.
 */
package in.til.popkorn.ui.enuminterface;

public interface OnLanguageClickListener {
    void onLanguageClick(int position);
}
