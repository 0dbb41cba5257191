/*
 * Binds one photo-story card. bind looks up the image, the play mark, the title and the caption,
 * in that order, nesting each lookup inside the previous one's success. The first missing view
 * stops the chain, and its id is reported in a NullPointerException. inflate inflates
 * image_4x3_card, optionally adds it to the parent, and binds it.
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
import com.sybezo.imageloader.imageview.TOIImageView;

import views.ViewLookup;

/**
 * References to the views of one photo-story card (image_4x3_card): the 4:3 image, the play
 * mark over it, the title and the caption. The root must be a LinearLayout.
 */
public final class Image4x3CardBinding {
    /**
     * The picture is held in image, while the field imageView holds card_play_icon, the play mark.
     */
    @NonNull
    public final TOIImageView image;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView captionText;

    @NonNull
    private final LinearLayout rootView;

    private Image4x3CardBinding(@NonNull LinearLayout rootView, @NonNull TOIImageView image,
            @NonNull ImageView imageView, @NonNull TextView titleText, @NonNull TextView captionText) {
        this.rootView = rootView;
        this.image = image;
        this.imageView = imageView;
        this.titleText = titleText;
        this.captionText = captionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Image4x3CardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true the parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.image_4x3_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Image4x3CardBinding bind(@NonNull View root) {
        // id follows the lookups, so the exception names whichever view was missing.
        int id = R.id.image;
        // The cast happens at the lookup, so a view of the wrong type throws a ClassCastException
        // straight away.
        TOIImageView image = (TOIImageView) ViewLookup.findChildView(root, id);
        if (image != null) {
            id = R.id.card_play_icon;
            ImageView imageView = (ImageView) ViewLookup.findChildView(root, id);
            if (imageView != null) {
                id = R.id.card_title;
                TextView titleText = (TextView) ViewLookup.findChildView(root, id);
                if (titleText != null) {
                    id = R.id.card_caption;
                    TextView captionText = (TextView) ViewLookup.findChildView(root, id);
                    if (captionText != null) {
                        // A root that is not a LinearLayout throws a ClassCastException here.
                        return new Image4x3CardBinding((LinearLayout) root, image, imageView, titleText,
                                captionText);
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null, and id then holds that lookup's
        // id. A missing title, for example, reports card_title.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
