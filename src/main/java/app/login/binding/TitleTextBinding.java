/*
 * Binds a ConstraintLayout root containing a single FontableTextView. inflate builds the layout
 * and passes it to bind, which returns the binding or throws naming the missing view.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.FontableTextView;

public final class TitleTextBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FontableTextView titleText;

    private TitleTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull FontableTextView titleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View root) {
        // There is only one required child, so its id constant serves both the lookup and the
        // failure message below.
        FontableTextView titleText = ViewLookup.findChildView(root, 2131428961);
        if (titleText != null) {
            // The cast comes after the null check, so a root of the wrong type surfaces as
            // ClassCastException only when the title view exists.
            return new TitleTextBinding((ConstraintLayout) root, titleText);
        }
        String missingId = root.getResources().getResourceName(2131428961);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated against the parent for layout parameters but added only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(2131624182, parent, false);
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
