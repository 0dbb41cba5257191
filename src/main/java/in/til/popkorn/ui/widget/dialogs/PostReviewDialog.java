/*
 * Shows a dialog where the signed-in user picks a star rating and writes review text, then sends
 * it as a Volley POST with optional Facebook and Twitter credentials attached. onCreateView builds
 * the form, pre-fills the rating and text, and computes the sharing flags. The submit button
 * checks the network and the rating, then calls postReview, which shows a loader, queues the
 * request and sends an analytics event. While the dialog is started it is registered on EventBus;
 * a PostReviewEvent arriving while the loader is visible becomes a sticky PostReviewSuccessEvent
 * and closes the dialog. Every dismissal posts cancel events from onDismiss.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CancelReviewPostingEditEvent;
import in.til.popkorn.eventbus.CancelReviewPostingEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.PostReviewEvent;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.moviereview.MyReview;
import in.til.popkorn.model.review.Review;
import in.til.popkorn.model.review.ReviewResponse;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.FacebookLogin;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.widget.CircularImageView;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.Map;

import volley.extra.VolleySingleton;
import volley.request.ReviewRequest;

public class PostReviewDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    protected AlertDialog alertDialog;
    protected AlertDialog.Builder alertDialogBuilder;
    /**
     * Keeps the last "no rating" toast so displayToast and onPause can cancel it, which stops
     * repeated taps from queuing a chain of toasts.
     */
    Toast mToast;
    /**
     * Analytics screen label derived from the "previousScreen" argument in onCreateView and sent
     * with the tracking event in postReview.
     */
    String currentScreen;
    /**
     * Loader created in onCreateView; postReview and processLogin show it, and onEvent treats its
     * visibility as the sign that a post from this dialog is in progress.
     */
    private ScreenLoaderDialog progressScreenDialog;
    private RatingBar ratingBar;
    private EditText reviews;
    private CircularImageView mUserProfileImageView;
    /**
     * Recomputed in onCreateView; decides whether Facebook credentials go into the request and
     * which tracking label is sent.
     */
    private boolean shareOnFacebook = true;
    private boolean shareOnTwitter = false;
    private boolean isReviewPosted = false;

    /**
     * Arguments exist but carry no keys, so onCreateView takes the path where the "rating"
     * argument is null and the review box is not pre-filled.
     */
    public static PostReviewDialog newInstance() {
        PostReviewDialog fragment = new PostReviewDialog();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-null rating must parse with Float.valueOf, because onCreateView converts it directly.
     */
    public static PostReviewDialog newInstance(String rating, String review, String previousScreen) {
        PostReviewDialog fragment = new PostReviewDialog();
        Bundle args = new Bundle();
        args.putString("rating", rating);
        args.putString("review", review);
        args.putString("previousScreen", previousScreen);
        fragment.setArguments(args);
        return fragment;
    }

    public static PostReviewDialog newInstance(String rating, String review, String link, String previousScreen) {
        PostReviewDialog fragment = new PostReviewDialog();
        Bundle args = new Bundle();
        args.putString("rating", rating);
        args.putString("review", review);
        args.putString("previousScreen", previousScreen);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Update mode: the "updatereview" flag makes onDismiss post a CancelReviewPostingEditEvent
     * built from these original values.
     */
    public static PostReviewDialog newInstance(String rating, String review, String link, String date, String previousScreen) {
        PostReviewDialog fragment = new PostReviewDialog();
        Bundle args = new Bundle();
        args.putString("rating", rating);
        args.putString("review", review);
        args.putString("link", link);
        args.putString("date", date);
        args.putString("previousScreen", previousScreen);
        args.putBoolean("updatereview", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any exception from register, for example on a second registration, is only printed,
            // and the dialog then stays unsubscribed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {

        super.onStop();

        // Paired with onStart, so a PostReviewEvent posted while the dialog is stopped is not
        // delivered here and will not close it.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void displayToast() {
        if (mToast != null) mToast.cancel();
        // A new toast replaces the cancelled one; it is shown when the rating is below 1.
        mToast = Toast.makeText(getActivity(), getString(R.string.no_rate_message), Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onPause() {
        if (mToast != null) mToast.cancel();
        super.onPause();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window gets its content, so it is done
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable();
        d.setColorFilter(0x80000000, PorterDuff.Mode.LIGHTEN);
        getDialog().getWindow().setBackgroundDrawable(d);

        final View view = inflater.inflate(R.layout.fragment_post_review_dialog, container);

        mUserProfileImageView = (CircularImageView) view.findViewById(R.id.iv_user_pic);
        // Glide loads the stored profile image URL, caches both source and result on disk, and
        // shows pic_holder if loading fails.
        Glide.with(PostReviewDialog.this.getContext())
                .load(BBApplication.getProfileImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.pic_holder)
                .into(mUserProfileImageView);

        View layoutButtonCancel = view.findViewById(R.id.layout_button_add_review);
        layoutButtonCancel.setBackgroundResource(R.drawable.border_button_black_bg);
        TextView tvButtonTextCancel = (TextView) layoutButtonCancel.findViewById(R.id.tv_button_text);
        tvButtonTextCancel.setText("Cancel");
        tvButtonTextCancel.setTextColor(getActivity().getResources().getColor(R.color.pure_white));
        // This button only dismisses, which still runs onDismiss and posts the cancel events.
        layoutButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        View layoutButtonSubmit = view.findViewById(R.id.layout_button_read_all);
        layoutButtonSubmit.setBackgroundResource(R.drawable.border_button_white_bg);
        TextView tvButtonTextSubmit = (TextView) layoutButtonSubmit.findViewById(R.id.tv_button_text);
        tvButtonTextSubmit.setText("Submit");
        tvButtonTextSubmit.setTextColor(getActivity().getResources().getColor(R.color.pure_black));
        layoutButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first and the rating check second, so with no connection
                // only the internet toast appears.
                if (!ConnectivityUtils.isNetworkEnabled(PostReviewDialog.this.getContext())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ratingBar.getRating() < 1) {
                    displayToast();
                    return;
                }
                // Reached only with a connection and a rating of at least 1; the keyboard is
                // hidden after the request is queued.
                postReview();
                setKeyboardFocus(false);
            }
        });

        // The submit listener reads ratingBar only when clicked, so assigning it here, after the
        // listener was attached, is enough.
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // A half-star is raised to 1 so the smallest choice passes the submit check; for
                // example, 0.5 becomes 1, while 1.5 is left unchanged.
                if (rating == 0.5f)
                    ratingBar.setRating(1);
            }
        });

        reviews = (EditText) view.findViewById(R.id.reviews);
        // Focuses the text box and opens the keyboard as soon as the dialog is built.
        setKeyboardFocus(true);

        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        progressScreenDialog.setCancelable(true);

        // A rating stored under CURRENT_SELECTED_RATING is removed as soon as it is read, so it
        // affects only this opening; when numeric it wins over the "rating" argument.
        final String tempRating = BBApplication.getStringValue("CURRENT_SELECTED_RATING");
        BBApplication.deleteKeyValue("CURRENT_SELECTED_RATING");
        // If the stored value is missing or not numeric, the arguments are used instead; when the
        // "rating" argument is also null, neither text nor hint is set.
        if (tempRating == null || !Utils.isNumeric(tempRating)) {
            if (getArguments().getString("rating") != null) {
                ratingBar.setRating(Float.valueOf(getArguments().getString("rating")));
                // A posted rating above 0 locks the bar: the touch listener consumes every event
                // and shows a toast on ACTION_UP. For example, "3.0" locks it, while "0" leaves it
                // editable.
                if (Float.valueOf(getArguments().getString("rating")) > 0) {
                    ratingBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                Toast.makeText(getContext(), "Oops! you can't change rating once posted.", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });
                }
                if (!TextUtils.isEmpty(getArguments().getString("review"))) {
                    reviews.setText(getArguments().getString("review"));
                } else {
                    reviews.setHint(getString(R.string.write_a_review));
                }
            }
        } else {
            if (!tempRating.matches("")) {
                final String finalRate = tempRating;
                // The stored rating is applied in a posted Runnable, so it is set after
                // onCreateView returns rather than immediately.
                ratingBar.post(new Runnable() {
                    @Override
                    public void run() {
                        ratingBar.setRating(Float.valueOf(finalRate));
                    }
                });
            }
            if (!TextUtils.isEmpty(getArguments().getString("review"))) {
                reviews.setText(getArguments().getString("review"));
            } else {
                reviews.setHint(getString(R.string.write_a_review));
            }
        }
        // Puts the cursor after any pre-filled text.
        reviews.setSelection(reviews.getText().toString().length());

        String previousScreen = getArguments().getString("previousScreen");
        // "Now Showing" and "Upcoming" get their own labels; any other value, including null, is
        // labelled as search.
        if ("Now Showing".equals(previousScreen)) {
            currentScreen = "Now Showing Detail > Review";
        } else if ("Upcoming".equals(previousScreen)) {
            currentScreen = "Upcoming Detail > Review";
        } else {
            currentScreen = "Search Detail > Review";
        }

        BBApplication.getStringValue("FACEBOOK_USER_ID");
        String fbAccessToken = BBApplication.getStringValue("FACEBOOK_ACCESS_TOKEN");
        // Facebook sharing needs all three conditions: a non-empty token, a login type equal to FB
        // ignoring case, and publish permissions.
        shareOnFacebook = !TextUtils.isEmpty(fbAccessToken) && (BBApplication.getStringValue("USER_LOGIN_TYPE").equalsIgnoreCase(SSOManager.ClientType.FB.toString())) && FacebookLogin.hasPublishPermissions(getActivity());

        String twAccessToken = BBApplication.getStringValue("TWITTER_ACCESS_TOKEN");
        // Only ever set to true here and never reset, so the value survives a later view rebuild.
        if (!TextUtils.isEmpty(twAccessToken)) {
            shareOnTwitter = true;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }

    /**
     * Shows the loader, runs an SSO login for the given type, and on success recomputes
     * shareOnFacebook from the current publish permissions; error and failure only close the
     * loader, and the per-type callbacks do nothing.
     */
    private void processLogin(SSOManager.ClientType type) {
        if (progressScreenDialog != null && !progressScreenDialog.isAdded())
            progressScreenDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        SSOManager.getInstance(getActivity().getApplicationContext()).loginWith(getActivity(), type, true, new SSOManager.OnSSOProcessed() {

            @Override
            public void onSSOSuccess(SSOResponseUserData user) {
                Log.i("facebook", "onSSOSuccess");
                if (progressScreenDialog != null) progressScreenDialog.dismiss();
                shareOnFacebook = FacebookLogin.hasPublishPermissions(getActivity());
            }

            @Override
            public void onGoogleUser() {

            }

            @Override
            public void onFBUser() {

            }

            @Override
            public void onTwitterUser() {

            }

            @Override
            public void onError() {
                progressScreenDialog.dismiss();
            }

            @Override
            public void onSSOFailure(SSOResponse response) {
                progressScreenDialog.dismiss();
            }
        });
    }

    /**
     * Gathers the rating, text, SSO id and movie id into request parameters, queues the POST and
     * records a tracking event; the result is handled later in onEvent.
     */
    public void postReview() {
        // The isAdded check keeps a second submit from adding the loader fragment twice.
        if (progressScreenDialog != null && !progressScreenDialog.isAdded())
            progressScreenDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        isReviewPosted = true;
        Map<String, String> params;
        float rate = ratingBar.getRating();
        String review = reviews.getText().toString();
        String ssoId = BBApplication.getStringValue("USER_SSO_ID");
        String entityType = "1";
        // The movie id comes from the hosting activity's intent; the tracking call below also
        // parses it as a long.
        String entityId = getActivity().getIntent().getStringExtra("movie_id");
        // Networks that are not shared keep empty strings, so the builder gets empty values rather
        // than nulls.
        String fbUserId = "", fbAccessToken = "", twUserId = "", twAccessToken = "", twTokenSecret = "";
        if (shareOnFacebook) {
            fbUserId = BBApplication.getStringValue("FACEBOOK_USER_ID");
            fbAccessToken = BBApplication.getStringValue("FACEBOOK_ACCESS_TOKEN");
        }
        if (shareOnTwitter) {
            twUserId = BBApplication.getStringValue("TWITTER_USER_ID");
            twAccessToken = BBApplication.getStringValue("TWITTER_ACCESS_TOKEN");
            twTokenSecret = BBApplication.getStringValue("TWITTER_TOKEN_SECRET");
        }
        params = APIEndPoint.getPostReviewDataBuilder(ssoId, entityId, entityType, String.valueOf(rate), review, fbUserId, fbAccessToken, twUserId, twAccessToken, twTokenSecret);
        // 1 is the POST request method
        ReviewRequest<ReviewResponse> gsonRequest = new ReviewRequest<ReviewResponse>(1, APIEndPoint.POST_REVIEW_API,
                ReviewResponse.class, params);
        // Queued under the POST_REVIEW tag.
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.POST_REVIEW);
        try {
            // Labels: neither flag gives NoShare, Facebook only gives FbShare, Twitter only gives
            // TwShare, and both give FbTwShare.
            if (!shareOnTwitter && !shareOnFacebook)
                TrackingHelper.sendScreenEvents(getActivity(), currentScreen, "AnReview", "MovieReviewed", "NoShare", Long.valueOf(entityId));
            else if (shareOnFacebook && !shareOnTwitter)
                TrackingHelper.sendScreenEvents(getActivity(), currentScreen, "AnReview", "MovieReviewed", "FbShare", Long.valueOf(entityId));
            else if (!shareOnFacebook && shareOnTwitter)
                TrackingHelper.sendScreenEvents(getActivity(), currentScreen, "AnReview", "MovieReviewed", "TwShare", Long.valueOf(entityId));
            else
                TrackingHelper.sendScreenEvents(getActivity(), currentScreen, "AnReview", "MovieReviewed", "FbTwShare", Long.valueOf(entityId));
        } catch (Exception e) {

        }

    }

    /**
     * Handles the event only while the loader is visible, so it is ignored when this dialog has no
     * post running. The Review combines the current rating and text with the link and date
     * returned by the server. It is posted as sticky so a subscriber that registers later still
     * receives it.
     */
    public void onEvent(PostReviewEvent postReviewEvent) {
        if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
            progressScreenDialog.dismiss();
            Review review = new Review();
            review.setRating(String.valueOf(ratingBar.getRating()));
            review.setReview(reviews.getText().toString());
            review.setLink(postReviewEvent.reviewResponse.getMyReview().getLink());
            review.setDate(postReviewEvent.reviewResponse.getMyReview().getReviewDate());
            EventBus.getDefault().postSticky(new PostReviewSuccessEvent(new Message(), review));
            // Dismissing while allowing state loss avoids an exception if the event arrives after
            // the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * True shows the keyboard for the review box and false hides it; any exception, such as from a
     * detached fragment with no activity, is printed and ignored.
     */
    public void setKeyboardFocus(boolean showHide) {
        try {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (showHide) {
                if (Build.VERSION.SDK_INT < 11) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    reviews.requestFocus();
                    // showSoftInput is posted so it runs after the focus request has been
                    // processed.
                    reviews.post(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(reviews, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            } else {
                if (Build.VERSION.SDK_INT < 11) {
                    reviews.clearFocus();
                    imm.hideSoftInputFromWindow(reviews.getWindowToken(), 0);
                } else {
                    // Hiding uses the window token of the review box, so it affects this dialog's
                    // window.
                    imm.hideSoftInputFromWindow(reviews.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Posted on every dismissal, including the one onEvent triggers after a successful
            // post.
            EventBus.getDefault().post(new CancelReviewPostingEvent());
            // In update mode the original rating, text, date and link are sent back so a listener
            // can restore the review that was being edited.
            if (getArguments().getBoolean("updatereview")) {
                Bundle bundle = getArguments();
                MyReview myReview = new MyReview(bundle.getString("rating"), bundle.getString("review"), bundle.getString("date"), bundle.getString("link"));
                EventBus.getDefault().post(new CancelReviewPostingEditEvent(myReview));
            }

            setKeyboardFocus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The superclass is called last, after the events are posted and the keyboard is hidden.
        super.onDismiss(dialog);
    }

}
