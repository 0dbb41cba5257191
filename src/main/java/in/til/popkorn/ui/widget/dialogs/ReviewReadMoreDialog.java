/*
 * Shows the full text of one review in a dialog with a transparent window, filled from the
 * arguments bundle. The `layoutType` value decides whether the user section or the critic section
 * is filled and which blocks are hidden. The review text is rendered as HTML.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import in.til.popkorn.R;

/**
 * A simple {@link androidx.fragment.app.DialogFragment} subclass.
 */
public class ReviewReadMoreDialog extends DialogFragment {

    /**
     * Closes the dialog when tapped. It is hidden for user reviews and shown for critic reviews.
     */
    private ImageView mCloseDialog;


    public ReviewReadMoreDialog() {
    }

    /**
     * Sets no arguments, yet `onCreateView` reads `layoutType`, `rating` and `review` from
     * `getArguments()`, so the caller has to supply the bundle before the dialog is shown.
     */
    public static ReviewReadMoreDialog newInstance() {
        ReviewReadMoreDialog fragment = new ReviewReadMoreDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable();
        d.setColorFilter(0, PorterDuff.Mode.CLEAR);
        getDialog().getWindow().setBackgroundDrawable(d);
        // `getInt` returns 0 when `layoutType` is absent, which matches neither user layout, so
        // the critic section is used.
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_review_read_more_dialog, container);
        mCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewReadMoreDialog.this.dismiss();
            }
        });

        // Either user-review layout id selects the user section. The critic block, the divider and
        // the close icon are then hidden.
        if (bundle.getInt("layoutType") == R.layout.item_user_review || bundle.getInt("layoutType") == R.layout.item_logged_in_user_review) {
            ((TextView) view.findViewById(R.id.tv_user_name)).setText(bundle.getString("userName"));
            ((TextView) view.findViewById(R.id.tv_review_date)).setText(bundle.getString("date"));
            ((TextView) view.findViewById(R.id.tv_rating)).setText(bundle.getString("rating"));
            // `TextUtils.isEmpty` is true for null as well as "", so the layout's own text stays
            // when there is no review.
            if (!TextUtils.isEmpty(bundle.getString("review")))
                ((TextView) view.findViewById(R.id.tv_user_review)).setText(Html.fromHtml(bundle.getString("review")));
            view.findViewById(R.id.rl_critic_rating).setVisibility(View.GONE);
            View dividerView = view.findViewById(R.id.divider_line);
            // The divider is null-checked, while the other views are not.
            if (dividerView != null)
                dividerView.setVisibility(View.GONE);

            mCloseDialog.setVisibility(View.GONE);


        } else {
            ((TextView) view.findViewById(R.id.tv_critic_rating)).setText(bundle.getString("rating"));
            if (!TextUtils.isEmpty(bundle.getString("review")))
                ((TextView) view.findViewById(R.id.tv_critic_review)).setText(Html.fromHtml(bundle.getString("review")));
            view.findViewById(R.id.rl_user_review).setVisibility(View.GONE);

            mCloseDialog.setVisibility(View.VISIBLE );

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }
}
