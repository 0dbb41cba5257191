/*
 * Drives a movie rating panel with three sections: the critics rating, the average user rating and
 * the signed-in user's own rating. The constructor finds the views and builds shared text spans
 * and a toast. bind then takes a ShowListItem, styles each section by its enabled flag and starts
 * network fetches whose callbacks fill in the numbers. Tapping the rate button either sends the
 * user to login, with this helper registered for the result, or opens the rating dialog, and
 * onActivityResult handles both paths. bind must run before any click or fetch, because they all
 * read the item field.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.MovieRatingData;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.model.UserRatingItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;

import app.auth.SSOFacade;
import app.comment.report.CommentAddDialog;
import app.config.AppConfig;
import app.config.SearchConfig;
import app.home.section.PlaceholderUtils;
import app.ui.section.ThemeHelper;

public class MovieRatingHelper implements PreferenceManager.OnActivityResultListener, CallbackActivity.ActivityResultCallback {
    private Context context;
    private View rootView;
    private ShowListItem item;
    private MovieRatingViews views;
    /**
     * The size and style spans are created once in initViews and shared by every formatRatingText
     * call.
     */
    private AbsoluteSizeSpan largeSizeSpan;
    private AbsoluteSizeSpan smallSizeSpan;
    private StyleSpan boldSpan;
    private StyleSpan normalSpan;

    /**
     * One toast and its inflated view are reused for every disabled-section message; each tap sets
     * new text and the view before showing it.
     */
    private Toast toast;
    private View toastView;
    /**
     * Set when the rate button sends a user with no stored account to login. If the next
     * user-rating fetch finds no rating, it clears the flag and opens the rating dialog instead of
     * showing the unrated state.
     */
    private boolean awaitingLogin;


    /**
     * Holds the panel's views and sends taps on each section's icon, number and label to one
     * shared handler.
     */
    class MovieRatingViews implements View.OnClickListener {

        Group criticsGroup;
        Group userGroup;
        Group unratedGroup;
        Group ratedGroup;
        Group oldCriticGroup;
        ImageView criticsIcon;
        ImageView userIcon;
        ImageView rateIcon;
        ImageView rateButtonIcon;
        TextView criticsRatingText;
        TextView userRatingText;
        TextView myRatingText;
        TextView criticsLabel;
        TextView userLabel;
        TextView rateLabel;
        TextView rateButtonText;
        TextView oldCriticText;

        public MovieRatingViews(View itemView) {
            criticsGroup = itemView.findViewById(R.id.criticsGroup);
            userGroup = itemView.findViewById(R.id.userGroup);
            unratedGroup = itemView.findViewById(R.id.unratedGroup);
            ratedGroup = itemView.findViewById(R.id.ratedGroup);
            oldCriticGroup = itemView.findViewById(R.id.oldCriticGroup);

            criticsIcon = itemView.findViewById(R.id.criticsIcon);
            userIcon = itemView.findViewById(R.id.userIcon);
            rateIcon = itemView.findViewById(R.id.rateIcon);
            rateButtonIcon = itemView.findViewById(R.id.rate_icon);

            criticsRatingText = itemView.findViewById(R.id.criticsRatingText);
            userRatingText = itemView.findViewById(R.id.userRatingText);
            myRatingText = itemView.findViewById(R.id.myRatingText);

            criticsLabel = itemView.findViewById(R.id.criticsLabel);
            userLabel = itemView.findViewById(R.id.userLabel);
            rateLabel = itemView.findViewById(R.id.rateLabel);
            rateButtonText = itemView.findViewById(R.id.rate_text);

            oldCriticText = itemView.findViewById(R.id.oldCriticText);

            criticsIcon.setOnClickListener(this);
            criticsRatingText.setOnClickListener(this);
            criticsLabel.setOnClickListener(this);

            userIcon.setOnClickListener(this);
            userRatingText.setOnClickListener(this);
            userLabel.setOnClickListener(this);

            rateIcon.setOnClickListener(this);
            myRatingText.setOnClickListener(this);
            rateLabel.setOnClickListener(this);

            rateButtonIcon.setOnClickListener(this);
            rateButtonText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A tap on a disabled critics, user or rate section shows an explanatory toast, and a
            // tap on an enabled one does nothing. Only the rate button acts whatever the flags
            // are.
            switch (view.getId()) {
                case R.id.criticsIcon:
                case R.id.criticsRatingText:
                case R.id.criticsLabel:
                    if (!item.isCriticsRatingEnabled()) {
                        ((TextView) toastView).setText(2132017784);
                        toast.setView(toastView);
                        toast.show();
                    }
                    break;
                case R.id.userIcon:
                case R.id.userRatingText:
                case R.id.userLabel:
                    if (!item.isUserRatingEnabled()) {
                        ((TextView) toastView).setText(2132017783);
                        toast.setView(toastView);
                        toast.show();
                    }
                    break;
                case R.id.rateIcon:
                case R.id.myRatingText:
                case R.id.rateLabel:
                    if (!item.isRateMovieEnabled()) {
                        ((TextView) toastView).setText(2132017790);
                        toast.setView(toastView);
                        toast.show();
                    }
                    break;
                case R.id.rate_icon:
                case R.id.rate_text:
                    // With no stored user, the helper registers for the activity result before it
                    // launches login with request code 101, which onActivityResult matches later.
                    // The return skips the dialog until login finishes. context must be an
                    // Activity that is also a CallbackActivity, or these casts throw.
                    if (SSOFacade.getCurrentUserFromPref() == null) {
                        awaitingLogin = true;
                        ((CallbackActivity)context).addActivityResultCallback(MovieRatingHelper.this);
                        Intent loginIntent = new Intent(context, LoginSignUpActivity.class);
                        loginIntent.putExtra(SearchConfig.comingFromKey, "movieshow_rate_movie");
                        ((Activity) context).startActivityForResult(loginIntent, 101);
                        return;
                    }

                    showRatingDialog();
                    break;
            }
        }
    }

    /**
     * The views are looked up at once, so rootView must already hold the rating layout ids. item
     * stays null until bind is called.
     */
    public MovieRatingHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Uses the user stored in preferences if there is one; otherwise it asks the SSO manager.
     * Every outcome ends in fetchUserRating, which is passed null on failure so the rate-button
     * state is shown.
     */
    private void loadCurrentUser() {
        User user = SSOFacade.getCurrentUserFromPref();
        if (user != null) {
            fetchUserRating(user);
        } else {
            SSOManagerFactory.getInstance().checkCurrentUser(context, new BaseSSOManager.OnSSORequestWithUser() {
                @Override
                public void onFailure(SSOResponse ssoResponse) {
                    fetchUserRating(null);
                }

                @Override
                public void onSuccess(User user) {
                    fetchUserRating(user);
                }
            });
        }
    }

    /**
     * A disabled section gets a shared icon and a muted colour on its label and on its optional
     * text, then returns. An enabled one gets an icon by type, where callers pass 1 for critics, 2
     * for user, 3 for own rating and 4 for the rate button; any other type keeps the current icon.
     */
    private void applyRatingStyle(ImageView icon, TextView text, TextView label, int type, boolean enabled) {
        if (!enabled) {
            icon.setImageResource(2131231180);
            label.setTextColor(CommonUtils.getColorCompat(context, 2131100561));
            if( text != null) {
                text.setTextColor(CommonUtils.getColorCompat(context, 2131100561));
            }
            return;
        } else {
            switch (type) {
                case 1:
                    icon.setImageResource(2131231186);
                    break;
                case 2:
                    icon.setImageResource(2131231179);
                    break;
                case 3:
                    icon.setImageResource(2131231187);
                    break;
                case 4:
                    icon.setImageResource(2131231181);
                    break;
            }
        }

        // Only enabled sections reach this point. Two specific themes set the label and text
        // colours, and one of them also swaps the rate-button icon. Any other theme leaves the
        // colours as they are.
        switch (ThemeHelper.currentTheme()) {
            case 2132083072:
                label.setTextColor(CommonUtils.getColorCompat(context, 2131100748));
                if( text != null) {
                    text.setTextColor(CommonUtils.getColorCompat(context, 2131100748));
                }
                break;
            case 2132083025:
                label.setTextColor(CommonUtils.getColorCompat(context, 2131099694));
                if( text != null) {
                    text.setTextColor(CommonUtils.getColorCompat(context, 2131099694));
                }
                if (type == 4) {
                    icon.setImageResource(2131231182);
                }
                break;
        }
    }

    /**
     * Every exception is swallowed, so null, empty or non-numeric input returns 0, which callers
     * treat as no rating. For example, "3.5" gives 3.5 and "abc" gives 0.
     */
    private Double parseDouble(String ratingInString) {
        double rating = 0;
        try {
            rating = Double.valueOf(ratingInString);
        } catch (Exception e) {
        }
        return rating;
    }

    /**
     * Requests the rating feed for the bound item, using "1" in place of a null id, and fills the
     * critics and average-user numbers once the response parses into MovieRatingData. The callback
     * checks the enabled flags of whichever item is bound when the response arrives.
     */
    private void fetchCriticsRating() {
        String request = TaltaTecUrls.movieRatingUrl.replace("<msid>", item.getId() == null ? "1" : item.getId());
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(request
                , new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    MovieRatingData data = (MovieRatingData) feedResponse.getBusinessObj();
                    if (item.isCriticsRatingEnabled()) {
                        String criticsRating = data.getCriticsRating();
                        double parseDouble = parseDouble(criticsRating);
                        // A parsed value of 0 or 20 leaves the value that bind set in place
                        // instead of overwriting it.
                        if (parseDouble != 0 && parseDouble != 20) {
                            formatRatingText(views.criticsRatingText, data.getCriticsRating(), true);
                        }

                        // The old-rating line appears only when the feed has an old value, and
                        // showOldCriticRating also needs a non-empty new value.
                        if (!TextUtils.isEmpty(data.getOldCriticRating())) {
                            showOldCriticRating(data.getOldCriticRating(), data.getCriticsRating());
                        } else {
                            views.oldCriticGroup.setVisibility(View.GONE);
                        }
                    }


                    if (item.isUserRatingEnabled()) {
                        String avgUserRating = data.getAvgUserRating();
                        double parseDouble = parseDouble(avgUserRating);
                        if (parseDouble != 0 && parseDouble != 20) {
                            // The average is parsed again as a float, so a feed value of "3" is
                            // shown as "3.0".
                            formatRatingText(views.userRatingText, "" + Float.parseFloat(data.getAvgUserRating()), true);
                        }
                    }
                }
            }
        }).setModelClassForJson(MovieRatingData.class).setActivityTaskId(-1).isToBeRefreshed(true);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Without a user, a ticket id or an item id, it shows the rate-button state and stops.
     * Otherwise it fetches the server rating and merges it with a locally cached value keyed by
     * the user id followed by the item id.
     */
    private void fetchUserRating(final User currentUser) {
        if (currentUser == null || TextUtils.isEmpty(currentUser.getTicketId()) || TextUtils.isEmpty(item.getId())) {
            views.unratedGroup.setVisibility(View.VISIBLE);
            views.ratedGroup.setVisibility(View.GONE);
            applyRatingStyle(views.rateButtonIcon, null, views.rateButtonText, 4, true);
            return;
        }
        String request = TaltaTecUrls.userRatingUrl.replace("<msid>", item.getId()).replace("<ticketId>", currentUser.getTicketId());
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(request
                , new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    final UserRatingItem data = (UserRatingItem) feedResponse.getBusinessObj();
                    String rating = data.getRating();
                    double dataRating = parseDouble(rating);
                    double userRating = ETimesApplication.getInstance().getDoubleValue(currentUser.getUserId() + item.getId());
                    // When neither source has a rating (0 or 20 in both), the panel goes back to
                    // the rate button. The exception is a fetch that follows a login started from
                    // the rate button, which opens the dialog instead.
                    if ((dataRating == 0 || dataRating == 20) && (userRating == 0 || userRating == 20)) {
                        if (!awaitingLogin) {
                            views.unratedGroup.setVisibility(View.VISIBLE);
                            views.ratedGroup.setVisibility(View.GONE);
                            applyRatingStyle(views.rateButtonIcon, null, views.rateButtonText, 4, true);
                        } else {
                            awaitingLogin = false;
                            showRatingDialog();
                        }
                        return;
                    }
                    // The server value wins, and the cached value is used only when the server has
                    // none. The cache is written only when it was empty. Example: server 7 and
                    // cache 0 stores 7 and shows 3.5/5.
                    if ((dataRating == 0 || dataRating == 20)) {
                        dataRating = userRating;
                    }
                    if ((userRating == 0 || userRating == 20)) {
                        ETimesApplication.getInstance().putDoubleValue(currentUser.getUserId() + item.getId(), dataRating);
                    }

                    // Stored values are halved before they are shown against a maximum of 5, so 8
                    // becomes "4.0".
                    double userRatingOnFiveScale = (dataRating / 2);
                    formatRatingText(views.myRatingText, "" + userRatingOnFiveScale, true);

                    views.unratedGroup.setVisibility(View.GONE);
                    views.ratedGroup.setVisibility(View.VISIBLE);

                    applyRatingStyle(views.rateButtonIcon, null, views.rateButtonText, 4, true);
                }
            }

        }).setModelClassForJson(UserRatingItem.class).setActivityTaskId(-1).isToBeRefreshed(true).setCachingTimeInMins(10);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Turns two dimension resources into pixel sizes, one for the large rating span and one for
     * the small maximum span. The toast is built on the application context, uses a custom view
     * inflated without a parent and sits 12 dp above the bottom edge.
     */
    private void initViews() {
        views = new MovieRatingViews(rootView);
        boldSpan = new StyleSpan(Typeface.BOLD);
        normalSpan = new StyleSpan(Typeface.NORMAL);
        float large = context.getResources().getDimensionPixelSize(2131166380);
        float small = context.getResources().getDimensionPixelSize(2131166381);
        largeSizeSpan = new AbsoluteSizeSpan((int) large);
        smallSizeSpan = new AbsoluteSizeSpan((int) small);

        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(12, context));
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        toastView = inflater.inflate(2131624190, null);
    }

    /**
     * Formats the old and new values into a string resource. If the new value is empty, the group
     * keeps whatever visibility it had.
     */
    private void showOldCriticRating(String oldRating, String newRating) {
        if (TextUtils.isEmpty(newRating)) {
            return;
        }
        views.oldCriticGroup.setVisibility(View.VISIBLE);
        String ratingText = String.format(context.getResources().getString(2132017534), oldRating, newRating);
        views.oldCriticText.setText(ratingText);
    }

    /**
     * Draws the rating bold and large, optionally followed by a normal, small maximum. Empty text,
     * or exactly "0.0" in any case, becomes "- -" with "/-". So "3.5" renders as 3.5/5 and ""
     * renders as - -/-.
     */
    private void formatRatingText(TextView textview, String ratingText, boolean addMaxRating) {
        boolean isUnrated = false;
        if (TextUtils.isEmpty(ratingText) || ratingText.equalsIgnoreCase("0.0")) {
            isUnrated = true;
            ratingText = "- -";
        }
        SpannableStringBuilder ratingTextBuilder = new SpannableStringBuilder();
        SpannableString rating = new SpannableString(ratingText);
        rating.setSpan(boldSpan, 0, ratingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rating.setSpan(largeSizeSpan, 0, ratingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ratingTextBuilder.append(rating);
        if (!addMaxRating) {
            textview.setText(ratingTextBuilder, TextView.BufferType.SPANNABLE);
        } else {
            String maxRating = isUnrated ? "/-" : "/5";
            SpannableStringBuilder maxRatingBuilder = new SpannableStringBuilder(maxRating);

            maxRatingBuilder.setSpan(normalSpan, 0, maxRating.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            maxRatingBuilder.setSpan(smallSizeSpan, 0, maxRating.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ratingTextBuilder.append(maxRatingBuilder);
            textview.setText(ratingTextBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Opens CommentAddDialog with the bound item and an empty starting rating. The dialog reports
     * back to this helper under request code 100, which onActivityResult handles.
     */
    private void showRatingDialog() {
        Intent ratingIntent = new Intent(context, CommentAddDialog.class);
        ratingIntent.putExtra("NewsHeadline", item.getHeadline());
        ratingIntent.putExtra("NewsItem", (Parcelable) item);
        ratingIntent.putExtra("CoomingFrom", AppConfig.movieType);
        ratingIntent.putExtra("ratingValue", "");
        ratingIntent.putExtra("DomainItem", PlaceholderUtils.findDomainByKey(item.getDomain()));
        ratingIntent.putExtra("EXTRA_ANALYTICS_TEXT", "Rate movie");

        CommentAddDialog commentAddDialog = new CommentAddDialog(context, ratingIntent);
        commentAddDialog.setResultCallback(100, this);
        commentAddDialog.show();
    }

    /**
     * Shows the rating returned by the dialog, halved for the 5-point display. When a user is
     * stored, it also caches the full value under the same user-id-plus-item-id key that
     * fetchUserRating reads. Example: 9 shows as 4.5/5 and stores 9.0.
     */
    private void applyUserRating(float rating) {
        views.unratedGroup.setVisibility(View.GONE);
        views.ratedGroup.setVisibility(View.VISIBLE);

        applyRatingStyle(views.rateButtonIcon, null, views.rateButtonText, 4, true);
        float b = rating / 2;
        formatRatingText(views.myRatingText, "" + b, true);

        User user = SSOFacade.getCurrentUserFromPref();
        if (user != null)
            ETimesApplication.getInstance().putDoubleValue(user.getUserId() + item.getId(), (double) rating);
    }

    /**
     * Request code 100 is the rating dialog, and a successful result with a positive rating
     * updates the panel. Request code 101 is login: the callback is always removed, and only
     * result code 9001 starts a new user-rating fetch, where awaitingLogin may open the dialog.
     * Every path returns false.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                CommentItem commentItem = (CommentItem) data.getParcelableExtra("result");
                if (commentItem.getUserRating() > 0) {
                    applyUserRating(commentItem.getUserRating());
                }
            }
        } else if (requestCode == 101) {
            ((CallbackActivity) context).removeActivityResultCallback(this);

            if (resultCode == 9001) {
                fetchUserRating(SSOFacade.getCurrentUserFromPref());
            }

        }
        return false;
    }

    /**
     * Stores the item, styles each of the three sections from its flag and starts the fetches. The
     * critics feed is requested if either critics or user rating is enabled. A disabled section
     * shows a fixed string with no maximum.
     */
    public void bind(ShowListItem item) {
        if (views == null) {
            views = new MovieRatingViews(rootView);
        }
        this.item = item;

        boolean isCriticRating = item.isCriticsRatingEnabled();
        boolean isUserRating = item.isUserRatingEnabled();
        boolean isRateMovie = item.isRateMovieEnabled();

        if (!isCriticRating) {
            formatRatingText(views.criticsRatingText, context.getString(2132017533), false);
            views.oldCriticGroup.setVisibility(View.GONE);
        } else {
            formatRatingText(views.criticsRatingText, item.getCritic_rating(), true);
            applyRatingStyle(views.criticsIcon, views.criticsRatingText, views.criticsLabel, 1, false);
        }
        // This call runs in both branches, so its enabled flag decides the final critics style.
        applyRatingStyle(views.criticsIcon, views.criticsRatingText, views.criticsLabel, 1, isCriticRating);


        if (!isUserRating) {
            formatRatingText(views.userRatingText, context.getString(2132017533), false);
        } else {
            formatRatingText(views.userRatingText, item.getUser_rating(), true);
        }
        applyRatingStyle(views.userIcon, views.userRatingText, views.userLabel, 2, isUserRating);


        // The critics and average-user numbers arrive later from the feed and overwrite the values
        // shown from the item, unless the feed reports 0 or 20.
        if (isCriticRating || isUserRating) {
            fetchCriticsRating();
        }

        // The rated group is shown first, with an empty value rendering as - -/-. fetchUserRating
        // may switch to the unrated group once the user is known.
        views.unratedGroup.setVisibility(View.GONE);
        views.ratedGroup.setVisibility(View.VISIBLE);
        if (!isRateMovie) {
            formatRatingText(views.myRatingText, context.getString(2132017533), false);
        } else {
            formatRatingText(views.myRatingText, "", true);
            loadCurrentUser();

        }
        applyRatingStyle(views.rateIcon, views.myRatingText, views.rateLabel, 3, isRateMovie);

    }
}
