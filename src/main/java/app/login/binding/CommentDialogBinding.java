/*
 * Binds the comment dialog's layout. bind looks up twelve views in a fixed order and stops at the
 * first one that is missing, throwing a NullPointerException that names it. It then casts each
 * view by its array index into the constructor. inflate inflates comment_dialog, optionally adds
 * it to the parent, and then binds it.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;

import views.ViewLookup;

/**
 * References to the views of the comment dialog (comment_dialog): header and title, the rating
 * area (stars, seek bar, value and label), the comment input with its character count, and the
 * close and submit buttons. The root must be a LinearLayout.
 */
public final class CommentDialogBinding {
    /**
     * Every field is non-null once bind returns, because bind throws before constructing the
     * binding if any lookup fails.
     */
    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout ratingLayout;

    @NonNull
    public final LinearLayout ratingContainer;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TextView ratingValueText;

    @NonNull
    public final TextView ratingLabel;

    @NonNull
    public final SeekBar ratingSeekBar;

    @NonNull
    public final EditText commentInput;

    @NonNull
    public final TextView charCountText;

    @NonNull
    public final TextView submitButton;

    /**
     * The root is held privately and exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so bind is the only way to build a binding.
     */
    private CommentDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText, @NonNull TextView titleText, @NonNull ImageView closeButton, @NonNull LinearLayout ratingLayout, @NonNull LinearLayout ratingContainer, @NonNull RatingBar ratingBar, @NonNull TextView ratingValueText, @NonNull TextView ratingLabel, @NonNull SeekBar ratingSeekBar, @NonNull EditText commentInput, @NonNull TextView charCountText, @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.ratingLayout = ratingLayout;
        this.ratingContainer = ratingContainer;
        this.ratingBar = ratingBar;
        this.ratingValueText = ratingValueText;
        this.ratingLabel = ratingLabel;
        this.ratingSeekBar = ratingSeekBar;
        this.commentInput = commentInput;
        this.charCountText = charCountText;
        this.submitButton = submitButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only. With attachToParent true it must be non-null,
        // or addView throws.
        View root = inflater.inflate(R.layout.comment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentDialogBinding bind(@NonNull View root) {
        // The order here must match the indexes in the constructor call below; index 5, for
        // example, must stay the rating bar. Adding a view means inserting its id and shifting
        // every later index.
        int[] ids = {R.id.comment_header_text, R.id.comment_title_text, R.id.iv_close, R.id.comment_rating_layout, R.id.comment_rating_container, R.id.comment_rating_bar, R.id.comment_rating_value, R.id.comment_rating_label, R.id.comment_rating_seekbar, R.id.comment_input, R.id.comment_char_count, R.id.tv_submit};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A null result from the lookup counts as a missing view.
            views[i] = ViewLookup.findChildView(root, ids[i]);
            if (views[i] == null) {
                // The exception names the first view that was missing.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // A view that exists but has the wrong type throws a ClassCastException here, not the
        // NullPointerException.
        return new CommentDialogBinding((LinearLayout) root, (TextView) views[0], (TextView) views[1], (ImageView) views[2], (LinearLayout) views[3], (LinearLayout) views[4], (RatingBar) views[5], (TextView) views[6], (TextView) views[7], (SeekBar) views[8], (EditText) views[9], (TextView) views[10], (TextView) views[11]);
    }
}
