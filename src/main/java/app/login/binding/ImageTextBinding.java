/*
 * Binds the image_text row. bind looks up the icon and the label with findViewById and only then
 * checks both. The root itself serves as the content layout, so no lookup is made for it. inflate
 * inflates image_text, optionally adds it to the parent, and binds it.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;

/**
 * Binding of the image_text layout: a row (content_layout, also the root) with an icon and a
 * label.
 */
public final class ImageTextBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private ImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        // The content layout is the root, so both fields point to the same LinearLayout.
        this.contentLayout = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View root) {
        ImageView imageView = root.findViewById(R.id.image_text_icon);
        TextView textView = root.findViewById(R.id.image_text_label);
        if (imageView == null || textView == null) {
            // When both views are missing, the icon's id is the one reported.
            int id = imageView == null ? R.id.image_text_icon : R.id.image_text_label;
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        // A root that is not a LinearLayout throws a ClassCastException here.
        return new ImageTextBinding((LinearLayout) root, imageView, textView);
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true the parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This getter is named getRootView, unlike getRoot in the other bindings.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
