/*
 * Binds the views of activity_select_language. inflate inflates the layout without attaching it,
 * adds it to the parent only when asked, and then hands the root to bind. bind looks up each
 * required view under the root and fails with a NullPointerException that names the first id it
 * could not find. The fields are final and set once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvevel.etimes.R;

import views.ViewLookup;

/**
 * References to the views of activity_select_language: the language chips' container, the
 * Continue button, the progress bar and the container the error view is loaded into. The root
 * must be a LinearLayout.
 */
public final class ActivitySelectLanguageBinding {
    @NonNull
    public final FlexboxLayout languageContainer;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout feedContainer;

    @NonNull
    private final LinearLayout rootView;

    private ActivitySelectLanguageBinding(@NonNull LinearLayout rootView,
            @NonNull FlexboxLayout languageContainer, @NonNull TextView continueButton,
            @NonNull ProgressBar progressBar, @NonNull FrameLayout feedContainer) {
        this.rootView = rootView;
        this.languageContainer = languageContainer;
        this.continueButton = continueButton;
        this.progressBar = progressBar;
        this.feedContainer = feedContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the XML root are not applied to the inflated
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent's layout params but not attached, then added by hand. With
        // attachToParent true and a null parent, addView throws.
        View root = inflater.inflate(R.layout.activity_select_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectLanguageBinding bind(@NonNull View root) {
        // id follows the lookups, so the exception names whichever view was missing.
        int id = R.id.language_container;
        // A found view of the wrong class throws ClassCastException here, before the null check.
        FlexboxLayout languageContainer = (FlexboxLayout) ViewLookup.findChildView(root, id);
        if (languageContainer != null) {
            id = R.id.button_continue;
            TextView continueButton = (TextView) ViewLookup.findChildView(root, id);
            if (continueButton != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewLookup.findChildView(root, id);
                if (progressBar != null) {
                    id = R.id.feed_container;
                    FrameLayout feedContainer = (FrameLayout) ViewLookup.findChildView(root, id);
                    if (feedContainer != null) {
                        // The root cast fails with ClassCastException when the layout's root is
                        // not a LinearLayout.
                        return new ActivitySelectLanguageBinding((LinearLayout) root, languageContainer,
                                continueButton, progressBar, feedContainer);
                    }
                }
            }
        }
        // Example: if only button_continue is missing, id still holds R.id.button_continue at this
        // point, and the message ends with that id's full resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
