package text;

import android.widget.TextView;

/**
 * Data-binding setter for the text of the brief cards; a null text clears the view.
 */
public final class TextBindingAdapter {

    private TextBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }
}
