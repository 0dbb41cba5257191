package app.filterui;

/**
 * Told when a collapsed text's "Read more" label is tapped (ReadMoreOption), so the screen can
 * react, e.g. scroll the expanded text into view.
 */
public interface ReadMoreStyle {
    void onReadMoreClicked();
}
