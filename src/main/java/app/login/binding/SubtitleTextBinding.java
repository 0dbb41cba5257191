/*
 * Binds a ConstraintLayout root holding one FontableTextView. inflate creates the layout and calls
 * bind, which finds the text view or throws a NullPointerException naming its resource.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.FontableTextView;

public final class SubtitleTextBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FontableTextView subtitleText;

    private SubtitleTextBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FontableTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static SubtitleTextBinding bind(@NonNull View root) {
        // With a single lookup, no running id variable is needed; the same constant is used again
        // for the error message.
        FontableTextView subtitleText = ViewLookup.findChildView(root, 2131428962);
        if (subtitleText != null) {
            // The root is cast only after the child is found, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new SubtitleTextBinding((ConstraintLayout) root, subtitleText);
        }
        String missingId = root.getResources().getResourceName(2131428962);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SubtitleTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters without attaching; a true flag adds the view
        // afterwards and requires a non-null parent.
        View root = inflater.inflate(2131624183, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
