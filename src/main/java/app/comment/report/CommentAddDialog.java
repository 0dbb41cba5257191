/*
 * Posts a user's comment, or a movie review with an optional star rating, for the news item held
 * by the base dialog, then reports the new comment back to the caller. onCreate reads the headline
 * extra, wires the input hint, header and text watcher, and restores rating state. The base class
 * drives submission through submitComment(), which builds the form body and hands it to a
 * PostCommentTask. On success, onSubmitSuccess returns a locally built CommentItem as the activity
 * result, logs analytics, shows a confirmation and closes the dialog.
 */
package app.comment.report;

import dialog.MessageDialog;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import app.auth.SSOFacade;
import app.config.AppConfig;
import app.home.section.PlaceholderUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.library.helpers.BasicNameValuePair;
import com.library.helpers.NameValuePair;
import com.library.network.feed.FeedParams;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CommentAddDialog extends BaseCommentDialog {

    private String headline;
    private String webUrl;

    public CommentAddDialog(@NonNull Context context, Intent feedIntent) {
        super(context, feedIntent);
    }

    /**
     * Falls back to the user stored in preferences when none is passed; with no user at all it
     * only shows a snackbar and posts nothing. currentUser and userId are set before building
     * params because the name, email, city and ticket fields below read from currentUser.
     */
    private void submitComment(User user) {
        user = user != null ? user : SSOFacade.getCurrentUserFromPref();
        if (user == null) {
            StatusViewUtils.showSnackbar(binding.getRoot(), "Please wait...");
            return;
        }

        this.currentUser = user;
        userId = currentUser.getUserId();

        String comment = binding.commentInput.getText().toString();
        // If encoding fails, the warning is logged and the raw, unencoded text is sent as the
        // message.
        try {
            comment = URLEncoder.encode(comment, "UTF-8");
        } catch (Exception e) {
            Log.w("CommentsAddDialog", "EXCEPTION:Error : " + e.getMessage());
        }

        List<NameValuePair> params = new ArrayList<>(20);
        String postUrl = PlaceholderUtils.prependDomainValue(TaltaTecUrls.COMMENT_POST_URL, domainItem);

        addCommonParams(params);

        FeedParams.PostParamBuilder feedParamBuilder = new FeedParams.PostParamBuilder(postUrl);

        params.add(new BasicNameValuePair("http.useragent", "exaappandroid"));
        params.add(new BasicNameValuePair("roaltdetails", "1"));

        String msid = newsItem.getId();
        params.add(new BasicNameValuePair("msid", msid));

        // Optional profile fields are added only when non-empty, so an empty first name, email or
        // city leaves that key out of the body entirely.
        if (!TextUtils.isEmpty(currentUser.getFirstName())) {
            String username = currentUser.getFirstName();
            params.add(new BasicNameValuePair("fromname", username));
        }

        if (!TextUtils.isEmpty(currentUser.getEmailId())) {
            String useremail = currentUser.getEmailId();
            params.add(new BasicNameValuePair("fromaddress", useremail.trim()));
        }

        if (!TextUtils.isEmpty(currentUser.getCity())) {
            String useraddress = currentUser.getCity();
            params.add(new BasicNameValuePair("location", useraddress));
        }
        params.add(new BasicNameValuePair("message", comment));

        // The image URL is sent only together with a ticket id, and it is added even when
        // getImgUrl() returns empty.
        if (!TextUtils.isEmpty(currentUser.getTicketId())) {
            String ticketId = currentUser.getTicketId();
            params.add(new BasicNameValuePair("ticketId", ticketId));
            String imageUrl = currentUser.getImgUrl();
            params.add(new BasicNameValuePair("imageurl", imageUrl));
        }
        params.add(new BasicNameValuePair("rotype", "0"));
        params.add(new BasicNameValuePair("app", "exaAndroid"));
        params.add(new BasicNameValuePair("ArticleID", newsItem.getId()));
        params.add(new BasicNameValuePair("configid", "41083278"));
        params.add(new BasicNameValuePair("pcode", "EXA"));
        params.add(new BasicNameValuePair("loggedstatus", "1"));
        params.add(new BasicNameValuePair("parentid", "0"));
        params.add(new BasicNameValuePair("rootid", "0"));

        // Movie reviews get extra fields: the rating is doubled and truncated to an int, so 3.5
        // becomes "7" and 2.25 becomes "4". A rating of 0 sends neither urs nor userrating, and
        // postrating is "0" once the rating is locked.
        if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
            if (this.currentRating != 0) {
                String urs_rating = Integer.toString((int) (currentRating * 2));
                params.add(new BasicNameValuePair("urs", urs_rating));
            }
            params.add(new BasicNameValuePair("uniqueAppID", newsItem.getId()));
            params.add(new BasicNameValuePair("url", webUrl));
            if (currentRating != 0) {
                String rating = Integer.toString((int) (currentRating * 2));
                params.add(new BasicNameValuePair("userrating", rating));
            }
            if (!ratingLocked) {
                params.add(new BasicNameValuePair("postrating", "1"));
            } else {
                params.add(new BasicNameValuePair("postrating", "0"));
            }
            params.add(new BasicNameValuePair("exCommentTxt", comment));
            params.add(new BasicNameValuePair("ticketId", currentUser.getTicketId()));
            params.add(new BasicNameValuePair("andver", "370"));
        }

        // A failure while setting the body or starting the task is only printed, so the dialog
        // stays open with no message to the user.
        try {
            feedParamBuilder.setHttpBodyParams(params);
            // Execute task
            new PostCommentTask(this).execute(feedParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the hint changes here; movie sources get the review hint and every other source gets
     * the comment hint.
     */
    private void updateHint() {
        if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
            context.getString(R.string.movie_review_dialog_title);
            binding.commentInput.setHint(R.string.hint_movie_review);
        } else {
            context.getString(R.string.comment_dialog_title);
            binding.commentInput.setHint(R.string.hint_comment);
        }
    }

    /**
     * Must run after sourceTitle is read in onCreate, because it is the fallback headline when the
     * item has none. If both are empty, headline stays null and the analytics label contains
     * "null".
     */
    private void setupViews() {
        updateHint();

        templateName = ((ListItem) newsItem).getTemplateName();
        webUrl = ((ListItem) newsItem).getWu();

        if (!TextUtils.isEmpty(((ListItem) newsItem).getHeadline())) {
            headline = ((ListItem) newsItem).getHeadline();
        } else if (!TextUtils.isEmpty(sourceTitle)) {
            headline = sourceTitle;
        }

        // The saved rating is keyed by userId and item id joined with no separator, so user "u1"
        // with item "99" reads key "u199".
        savedRating = ETimesApplication.getInstance().getDoubleValue(userId + newsItem.getId());

        binding.headerText.setText(isRatingSource() ? context.getString(R.string.shr_text_rate_this_article) :
                context.getString(R.string.shr_text_write_a_comment));

        binding.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. Non-empty text always re-enables
                // submission, while for movies an empty box keeps the current canSubmit value only
                // under the condition below.
                if (binding.commentInput.getText().toString().trim().length() < 1) {
                    if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
                        // An empty review stays submittable only with a saved full rating and a current rating
                        if (savedRating != 20.0 || currentRating == 0) {
                            canSubmit = false;
                        }
                    } else {
                        canSubmit = false;
                    }
                } else {
                    canSubmit = true;
                }
            }
        });

        // The keyboard opens at once unless a visible rating bar on a rating source should get the
        // user's first attention.
        if (binding.ratingContainer.getVisibility() != View.VISIBLE || !isRatingSource()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }

    /**
     * Entry point used by the base dialog; it passes the cached user, which may be null and then
     * triggers the preference fallback.
     */
    @Override
    protected void submitComment() {
        submitComment(currentUser);
    }


    /**
     * The order matters: sourceTitle is needed by setupViews, and initRatingState runs only after
     * the views and savedRating are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceTitle = getIntent().getStringExtra("NewsHeadline");
        setupViews();
        initRatingState();
    }

    /**
     * Joins template, headline and item id with slashes, for example "tmpl/Some Title/123".
     */
    private String buildAnalyticsLabel() {
        return templateName + "/" + headline + "/" + newsItem.getId();
    }

    /**
     * Builds the new comment on the device instead of reloading it: it is marked as mine and not
     * live, with zero votes and a "just now" time, using the city, name and picture held by the
     * base dialog.
     */
    @Override
    void onSubmitSuccess() {
        CommentItem commentItem = new CommentItem();
        commentItem.setCity(city);
        commentItem.setName(userName);
        commentItem.setProfilePicUrl(profilePicUrl);
        commentItem.setComment(binding.commentInput.getText().toString());
        commentItem.setIsLive(false);
        commentItem.setIsMine(true);
        commentItem.setDownVoteCount("0");
        commentItem.setUpVoteCount("0");
        commentItem.setCommentPostedTime(context.getString(R.string.just_now));

        // The rating is shown doubled as a decimal string, so 3.5 becomes "7.0", and the item
        // counts as a movie review only when a rating was given.
        if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
            if (currentRating != 0.0) {
                commentItem.setUserRating(Double.toString(currentRating * 2));
                commentItem.setIsMovieReview(true);
            }
        }

        // The comment goes back to the caller as a Parcelable extra under "result", which is why
        // CommentItem is cast here.
        Intent result = new Intent();
        result.putExtra("result", (Parcelable) commentItem);
        setResult(Activity.RESULT_OK, result);

        DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.COMMENT, eventLabel);

        //Analytics
        AnalyticsManager.sendEvent(isRatingSource() ? "user-reviews" : "comments",
                isRatingSource() ? "post-review" : "post-comment", buildAnalyticsLabel());

        // A rating source with an empty text box counts as a rating-only submission; every other
        // case confirms a review or a comment.
        if (isRatingSource() && TextUtils.isEmpty(binding.commentInput.getText().toString())) {
            MessageDialog messageDialog = new MessageDialog(context, "Your rating is \nsubmitted successfully");
            messageDialog.show();
        } else {
            MessageDialog messageDialog = new MessageDialog(context, isRatingSource() ? "Your review is \nsubmitted successfully" : "Your comment is \nsubmitted successfully");
            messageDialog.show();
        }


        // Dismissing comes last so that the result, analytics and confirmation are all issued
        // before the dialog closes.
        dismiss();
    }

}
