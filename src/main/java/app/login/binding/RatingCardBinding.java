/*
 * Holds typed references to the views of the rating_card layout, looked up once when the binding
 * is made. inflate builds the layout and hands it to bind, bind passes the root to the private
 * constructor, and the constructor resolves every view through find. A binding therefore exists
 * only when every listed id was found under the root. The fields are final, so a binding stays
 * tied to the one view tree it was built from.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;
import com.sybezo.brief.widget.BriefNetworkImageView;

/**
 * Binding of the rating_card layout: one comment row (votes, text, author, rating, reply count)
 * with a container for its inline replies.
 */
public final class RatingCardBinding {
    /**
     * Kept so getRootView returns the exact view the binding was made from, whether it was
     * inflated here or handed to bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final BriefNetworkImageView avatarImage;
    @NonNull
    public final View divider;
    @NonNull
    public final View groupOne;
    @NonNull
    public final View groupTwo;
    @NonNull
    public final View groupThree;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView titleText;

    /**
     * Lookups run in field order and stop at the first id that find cannot resolve, so only that
     * id is named in the exception.
     */
    private RatingCardBinding(@NonNull View root) {
        this.rootView = root;
        this.avatarImage = find(root, R.id.rating_card_avatar);
        this.divider = find(root, R.id.rating_card_divider);
        this.groupOne = find(root, R.id.rating_card_downvote_group);
        this.groupTwo = find(root, R.id.rating_card_replies_group);
        this.groupThree = find(root, R.id.rating_card_upvote_group);
        this.imageView1 = find(root, R.id.rating_card_downvote_icon);
        this.imageView2 = find(root, R.id.rating_card_upvote_icon);
        this.imageView3 = find(root, R.id.rating_card_replies_arrow);
        this.imageView4 = find(root, R.id.rating_card_reply_icon);
        this.imageView5 = find(root, R.id.rating_card_menu_icon);
        this.imageView6 = find(root, R.id.rating_card_more_icon);
        this.linearLayout = find(root, R.id.rating_card_replies);
        this.progressBar = find(root, R.id.rating_card_progress);
        this.ratingBar = find(root, R.id.rating_card_rating);
        this.separator = find(root, R.id.rating_card_separator);
        this.textView1 = find(root, R.id.rating_card_comment);
        this.textView2 = find(root, R.id.rating_card_upvote_count);
        // Unlike its neighbours, this field is bound to the id textView4 itself, so renaming that
        // id in the layout needs a change here too.
        this.textView4 = find(root, R.id.textView4);
        this.textView5 = find(root, R.id.rating_card_time);
        this.textView6 = find(root, R.id.rating_card_name);
        this.textView7 = find(root, R.id.rating_card_mine);
        // titleText is bound to the downvote count view, not to a title; go by the id when
        // changing how it is used.
        this.titleText = find(root, R.id.rating_card_downvote_count);
    }

    /**
     * T is inferred from the field being assigned. A view of another class under an id fails with
     * ClassCastException at that assignment, while a missing view fails here with the id's
     * resource name in the message.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @NonNull
    public static RatingCardBinding bind(@NonNull View root) {
        return new RatingCardBinding(root);
    }

    @NonNull
    public static RatingCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach set to false so the layout params still come from parent while this
        // method decides on attaching; when attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.rating_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRootView() {
        return rootView;
    }
}
