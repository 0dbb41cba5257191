/*
 * Shows a sign-in prompt with Facebook and Google rows, and runs a follow-up step once sign-in
 * succeeds. The `fromScreen` argument picks the prompt texts and, after `SSOManager` login
 * succeeds, which follow-up runs. The follow-up is a favorite call on the host activity, opening
 * `FavoriteActivity`, or fetching the user's existing review and opening `PostReviewDialog`. On
 * API 23 and up the Google row first goes through a `GET_ACCOUNTS` permission check, whose result
 * comes back to `onRequestPermissionsResult`. `onAttach` sets `mActivity` and `onCreateView`
 * builds the loader; `processLogin` relies on both. `onDismiss` posts a success or cancel event on
 * `EventBus`, based on `fromScreen` and the `myReview` set by the review response.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CancelReviewPostingEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.review.Review;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.activities.FavoriteActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.PermissionUtils;
import in.til.popkorn.util.utils.RequestTag;

import java.util.Map;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.GSONRequest;

/**
 * Acts as click listener for two kinds of source: the two sign-up rows in its own layout, and the
 * buttons of the permission description dialog, which is given this instance as its listener.
 */
public class ReviewLoginDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnClickListener {



    /**
     * Holds one permission, so index 0 of the arrays passed to `onRequestPermissionsResult` for
     * request code 2 always refers to `GET_ACCOUNTS`.
     */
    private String[] permissionsNeeded = {Manifest.permission.GET_ACCOUNTS};
    /**
     * Becomes true once the Google row has issued a runtime request. It lives only in this
     * instance, since `onSaveInstanceState` stores nothing extra.
     */
    private boolean accountsPermissionRequested;
    private LinearLayout googleSignUp;
    private LinearLayout facebookSignUp;
    /**
     * Created in `onCreateView`, shown by `processLogin`, and dismissed by the SSO callbacks, the
     * review response or `onDestroy`.
     */
    private ScreenLoaderDialog progressScreenDialog;
    private PostReviewDialog postReviewDialog;
    /**
     * Set in `onAttach`. The success branches cast it further to `MovieDetailActivity` or
     * `TheatreDetailActivity`, so the host must match the `fromScreen` value used.
     */
    private FragmentActivity mActivity;
    /**
     * Copied from the arguments in `onCreateView`. It is null when the no-argument factory was
     * used.
     */
    private String fromScreen;

    /**
     * Set when this dialog's review lookup returns and read in its onDismiss.
     */
    GetReview myReview= null;

    /**
     * Fragments are recreated through a public no-argument constructor, so state must travel in
     * the arguments bundle, not in constructor parameters.
     */
    public ReviewLoginDialog() {

    }



    /**
     * Sets an empty bundle so `getArguments()` is non-null later. With no `fromScreen`, the
     * layout's default texts stay and a successful login just closes the dialogs.
     */
    public static ReviewLoginDialog newInstance() {
        ReviewLoginDialog mInstance = new ReviewLoginDialog();
        Bundle args = new Bundle();
        mInstance.setArguments(args);
        return mInstance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws `ClassCastException` if the host is not a `FragmentActivity`.
        mActivity = (FragmentActivity) activity;
    }

    public static ReviewLoginDialog newInstance(String fromScreen) {
        ReviewLoginDialog mInstance = new ReviewLoginDialog();
        Bundle args = new Bundle();
        args.putString("fromScreen", fromScreen);
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * `theatreId` is read by both theatre favorite branches in `processLogin`; `position` only by
     * the `theatre_listing_fav` branch.
     */
    public static ReviewLoginDialog newInstance(String fromScreen, String theatreId, int position) {
        ReviewLoginDialog mInstance = new ReviewLoginDialog();
        Bundle args = new Bundle();
        args.putString("fromScreen", fromScreen);
        args.putString("theatreId", theatreId);
        args.putInt("position", position);
        mInstance.setArguments(args);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which is why
        // this runs first in `onCreateView`.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A `ColorDrawable` with the default color 0, cleared by the filter, gives a transparent
        // window so only the inflated layout's own background shows.
        Drawable d = new ColorDrawable();
        d.setColorFilter(0, PorterDuff.Mode.CLEAR);
        getDialog().getWindow().setBackgroundDrawable(d);
        View view = inflater.inflate(R.layout.fragment_review_login_dialog, container);
        facebookSignUp = (LinearLayout) view.findViewById(R.id.facebookSignUp);
        facebookSignUp.setOnClickListener(this);
        googleSignUp = (LinearLayout) view.findViewById(R.id.googleSignUp);
        googleSignUp.setOnClickListener(this);

        // The loader exists only after this line, so `processLogin` depends on the view having
        // been created.
        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        progressScreenDialog.setCancelable(true);
        fromScreen = getArguments().getString("fromScreen");
        // Values are matched ignoring case. Three theatre values share the favorite-theatre texts,
        // and any other non-null value falls through to the review texts.
        if(fromScreen!=null)
        {
            if(fromScreen.equalsIgnoreCase("theatre_listing_fav"))
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_theatre_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_theatre_description));
            }
            else if(fromScreen.equalsIgnoreCase("movie_detail_showtimes"))
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_theatre_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_theatre_description));
            }
            else if(fromScreen.equalsIgnoreCase("add_to_favorite_movie"))
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_movie_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_movie_description));
            }
            else if(fromScreen.equalsIgnoreCase("add_to_favorite_theatre"))
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_theatre_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_theatre_description));
            }
            else if(fromScreen.equalsIgnoreCase("dashboard"))
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_dashboard_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_dashboard_description));
            }
            else
            {
                ((TextView)view.findViewById(R.id.tv_login_title)).setText(mActivity.getString(R.string.favorite_review_header));
                ((TextView)view.findViewById(R.id.tv_login_description)).setText(mActivity.getString(R.string.favorite_review_description));
            }
        }
        return view;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This handles the permission description dialog's buttons. Positive re-requests with the
        // same code 2, so the result lands again in the case 2 branch of
        // `onRequestPermissionsResult`.
        if (which == Dialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == Dialog.BUTTON_POSITIVE) {
            PermissionUtils.requestPermissions(this, permissionsNeeded, 2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }

    private void processAccountLogin(SSOManager.ClientType clientType) {
        // When offline, only a toast appears: no loader is shown and no SSO call starts.
        if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        } else {
            processLogin(clientType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.facebookSignUp:
                processAccountLogin(SSOManager.ClientType.FB);
                break;

            case R.id.googleSignUp:
                // Below API 23, permissions are granted at install time, so login proceeds without
                // a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mActivity.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS)
                            == PackageManager.PERMISSION_DENIED) {

                        // With no rationale to show after an earlier request, the user is pointed
                        // to the app settings page instead of getting a system prompt.
                        if (accountsPermissionRequested && !shouldShowRequestPermissionRationale(android.Manifest.permission.GET_ACCOUNTS)) {
                            PermissionUtils.showNeverAskPermissionDialog(getActivity(), 2, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Only the positive button acts: it opens this app's
                                        // details page in system settings, where the user can
                                        // grant the permission by hand.
                                        Intent settingsIntent = new Intent();
                                        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        settingsIntent.setData(uri);
                                        startActivity(settingsIntent);
                                    }
                                }
                            }, null);
                        } else {
                            // The flag is set before requesting.
                            // `shouldShowRequestPermissionRationale` returns false both before any
                            // request and after a permanent denial, so the flag is what tells
                            // those two cases apart on the next tap.
                            accountsPermissionRequested = true;
                            PermissionUtils.requestPermissions(this, permissionsNeeded, 2);
                        }

                    } else {
                        // The permission is already held, so login starts at once.
                        processAccountLogin(SSOManager.ClientType.GOOGLE_PLUS);
                    }
                } else {
                    processAccountLogin(SSOManager.ClientType.GOOGLE_PLUS);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            default:
                break;
            case 2: {
                //Read get accounts permission sequence
                final int len = permissions.length;
                // `permissions` and `grantResults` are parallel arrays. If the request was
                // interrupted both are empty and the loop does nothing.
                for (int i = 0; i < len; i++) {
                    final String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {                         // user rejected the permission
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);        //Check if must provide rationale for permission
                        // When no rationale is due, nothing is shown here. A later tap on the
                        // Google row then goes to the settings dialog if the flag is set.
                        if (showRationale) {
                            PermissionUtils.showPermissionDescriptionDialog(getActivity(), 2, this);
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //  user granted the permission
                        switch (i) {
                            case 0:
                                // The handler binds to the main looper, since this callback runs
                                // on the main thread. Login starts 100 ms after the result rather
                                // than inside the callback.
                                final Handler localHandler = new Handler();
                                localHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        processAccountLogin(SSOManager.ClientType.GOOGLE_PLUS);
                                    }
                                }, 100L);
                                break;
                        }
                    }

                }
                return;
            }
        }
    }

    private void processLogin(SSOManager.ClientType clientType) {
        // The `isAdded` check keeps a repeated tap from adding the same loader fragment twice.
        if (progressScreenDialog != null && !progressScreenDialog.isAdded())
            progressScreenDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        SSOManager.getInstance(mActivity.getApplicationContext()).loginWith(mActivity, clientType, true, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(SSOResponseUserData user) {
                Log.i("facebook","onSSOSuccess ReviewLoginDialog");
                // Reads the argument again instead of the field; both hold the same value from the
                // bundle.
                final String fromScreen = getArguments().getString("fromScreen");
                if (fromScreen!=null && fromScreen.equalsIgnoreCase("add_to_favorite_movie"))
                {
                    ((MovieDetailActivity) mActivity).favoriteAPI(false);
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    if(ReviewLoginDialog.this!=null)
                        ReviewLoginDialog.this.dismiss();

                }
                else if (fromScreen!=null && fromScreen.equalsIgnoreCase("add_to_favorite_theatre"))
                {
                    ((TheatreDetailActivity) mActivity).processFavorite();
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    if(ReviewLoginDialog.this!=null)
                        ReviewLoginDialog.this.dismiss();

                }

                else if (fromScreen!=null && fromScreen.equalsIgnoreCase("dashboard"))
                {
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    // From the dashboard, a successful login opens the favorites screen.
                    Intent intent = new Intent(mActivity, FavoriteActivity.class);
                    startActivity(intent);
                    if(ReviewLoginDialog.this!=null)
                        ReviewLoginDialog.this.dismiss();

                }
                else if (fromScreen!=null && fromScreen.equalsIgnoreCase("theatre_listing_fav"))

                {
                    // Uses the theatre id and list position passed to the three-argument factory.
                    APIRequestUtil.favoriteEntity(getArguments().getString("theatreId"), "3", getArguments().getInt("position"));
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    if(ReviewLoginDialog.this!=null)
                        ReviewLoginDialog.this.dismiss();

                }
                else if (fromScreen!=null && fromScreen.equalsIgnoreCase("movie_detail_showtimes"))

                {
                    // The same favorite call, but without a list position.
                    APIRequestUtil.favoriteEntity(getArguments().getString("theatreId"), "3");
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    if(ReviewLoginDialog.this!=null)
                        ReviewLoginDialog.this.dismiss();

                }

                else if (fromScreen!=null && (fromScreen.equalsIgnoreCase("movie_review") ||
                        fromScreen.equalsIgnoreCase("movie_review_info")||
                        fromScreen.equalsIgnoreCase("first_to_write_review")))
                {
                    // Looks up this user's existing review for the movie, using the SSO id and the
                    // host intent's `movie_id` extra. The loader and this dialog stay open until
                    // the response is delivered.
                    GSONRequest<GetReview> getReview = new
                            GSONRequest<GetReview>(0, APIEndPoint.GET_REVIEW_API +
                            APIEndPoint.getReviewBuilder(user.getSsoId(), mActivity.getIntent().getStringExtra("movie_id")), GetReview.class) {
                        @Override
                        protected void deliverResponse(final GetReview response) {


                            // Sets the `CAME_FROM_LOGIN_TO_POST_REVIEW` flag to true on every
                            // delivered response, whether or not a review exists.
                            BBApplication.putBooleanValue("CAME_FROM_LOGIN_TO_POST_REVIEW",true) ;



                            // Kept so `onDismiss` can build a `Review` from it.
                            myReview =response;
                            // A non-empty post date means a review exists, so the post dialog is
                            // prefilled. For example, rate 4 becomes the string "4" along with the
                            // text, link and date; otherwise a blank dialog opens.
                            if (response != null && response.getPost_date() != null && !TextUtils.isEmpty(response.getPost_date()))
                                postReviewDialog = PostReviewDialog.newInstance(String.valueOf(response.getRate()),
                                        response.getReview(), response.getLink(), response.getPost_date());
                            else
                                postReviewDialog = PostReviewDialog.newInstance();

                            // Sends the response, which may be null, to in-process receivers
                            // registered for the `user_logged_in` action.
                            Intent i = new Intent();
                            i.setAction("user_logged_in");
                            i.putExtra("KEY_GET_REVIEW", response);
                            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity.getApplicationContext());
                            manager.sendBroadcast(i);

                            // `dismissAllowingStateLoss` is used because the response can arrive
                            // after the activity has saved its state, when a plain `dismiss` would
                            // throw.
                            if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                                progressScreenDialog.dismissAllowingStateLoss();
                            }
                            postReviewDialog.setCancelable(true);
                            if (postReviewDialog != null && !postReviewDialog.isAdded())
                                postReviewDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), null);

                            // Closes this dialog only if it is still showing, which triggers
                            // `onDismiss` with `myReview` set.
                            if (ReviewLoginDialog.this != null && isVisible()) {
                                ReviewLoginDialog.this.dismissAllowingStateLoss();
                            }
                        }
                    };

                    // The request is tagged `MOVIE_REVIEW` in the shared Volley queue.
                    VolleySingleton.getInstance().addToDataRequestQueue(getReview, RequestTag.MOVIE_REVIEW);


                }
                else
                {
                    // Covers a null or unknown `fromScreen`: there is no follow-up, and both
                    // dialogs close.
                    if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                        progressScreenDialog.dismiss();
                    }
                    ReviewLoginDialog.this.dismiss();
                }





            }

            // The per-provider hooks do nothing here; only the success, error and failure
            // callbacks act.
            @Override
            public void onGoogleUser() {

            }

            @Override
            public void onFBUser() {

            }

            @Override
            public void onTwitterUser() {

            }

            // Only the loader closes, so this dialog stays open for another attempt.
            @Override
            public void onError() {
                if (progressScreenDialog != null)
                    progressScreenDialog.dismiss();
            }

            @Override
            public void onSSOFailure(SSOResponse response) {
                if (progressScreenDialog != null && progressScreenDialog.isVisible()) {
                    progressScreenDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A success event is posted only when fromScreen is null and this dialog fetched a review.
        // Every other dismissal, including all fromScreen flows, posts a cancel event.
        if(fromScreen == null && myReview != null) {

            // Copies the fetched review into a `Review`. The rating becomes a string by
            // concatenating it with "".
            Review review = new Review();
            review.setRating(myReview.getRate() + "");
            review.setReview(myReview.getReview());
            review.setLink(myReview.getLink());
            review.setDate(myReview.getPost_date());

            // The event is sticky, so subscribers that register later still receive it.
            EventBus.getDefault().postSticky(new PostReviewSuccessEvent(new Message(), review));
        }
        else {
            // A plain post, not sticky, so only subscribers already registered receive the cancel.
            EventBus.getDefault().post(new CancelReviewPostingEvent());
        }
    }

    @Override
    public void onDestroy() {
        // Closes the loader if this dialog is destroyed mid-login. State loss is allowed because
        // this can run after the state is saved.
        if(progressScreenDialog!=null && progressScreenDialog.isVisible())
            progressScreenDialog.dismissAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
