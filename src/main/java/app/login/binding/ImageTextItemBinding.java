/*
 * Binds an item layout whose ConstraintLayout root holds an image and a text view, giving callers
 * typed references after one lookup pass. inflate builds the layout and delegates to bind, which
 * throws if either child is absent.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.FontableTextView;

public final class ImageTextItemBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final FontableTextView labelText;

    @NonNull
    private final ConstraintLayout rootLayout;

    private ImageTextItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage,
            @NonNull FontableTextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View root) {
        // id follows the lookup in progress, so the exception names the missing child; if both are
        // absent, it names the icon.
        int id = 2131427594;
        ImageView iconImage = ViewLookup.findChildView(root, 2131427594);
        if (iconImage != null) {
            id = 2131428882;
            FontableTextView labelText = ViewLookup.findChildView(root, 2131428882);
            if (labelText != null) {
                // The root itself is cast, so a root of another type throws ClassCastException,
                // and only once both children have been found.
                return new ImageTextItemBinding((ConstraintLayout) root, iconImage, labelText);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters even when the view is not attached; attaching
        // needs a non-null parent.
        View root = inflater.inflate(2131624167, parent, false);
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
