/*
 * Specialises the comment dialog for replying to an existing comment. onCreate reads the parent
 * comment and the headline, makes text required and hides the rating block. On submit, postReply
 * URL-encodes the text, builds the form body with the parent's object id and sends it through
 * PostCommentTask. On success it builds a local CommentItem for the new reply, returns it with the
 * parent as RESULT_OK, sends analytics and closes. Closing without posting returns only the
 * parent, with result code 120, unless the dialog was opened from a replies listing.
 */
package app.comment.report;

import app.home.section.PlaceholderUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import analytics2.AnalyticsManager;
import analytics2.DmpUtils;

import com.library.helpers.BasicNameValuePair;
import com.library.helpers.NameValuePair;
import com.library.network.feed.FeedParams;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import dialog.MessageDialog;

public class ReplyDialog extends BaseCommentDialog {

    /**
     * Comes from the "listingreplies" extra; when it is true, closing without posting sets no
     * result.
     */
    private boolean fromListingReplies;
    private String  headline;
    /**
     * Set to true on the success path before it dismisses, so that dismiss does not replace
     * RESULT_OK with the other result.
     */
    private Boolean posted;
    String          newsHeadline;
    CommentItem     parentComment;
    public ReplyDialog(@NonNull Context context, Intent intent) {
        super(context, intent);
    }
    /**
     * Joins the template, headline, news id and parent id with slashes to form the analytics
     * label; a missing headline appears as "null".
     */
    private String buildAnalyticsPath() {
        return templateName + "/" + headline + "/" + newsItem.getId() + "/" + parentComment.getId();
    }
    /**
     * The rating layout is hidden before the visibility check, so the check always fails and the
     * soft keyboard is always requested for a reply.
     */
    private void setupReplyMode() {
        prepareHint();
        binding.ratingLayout.setVisibility(View.GONE);
        binding.titleText.setText(context.getString(R.string.label_reply_comment));
        binding.commentInput.setHint("Write a reply...");
        if (binding.ratingLayout.getVisibility() == View.VISIBLE && isRatingSource()) {
            //noop
        } else {
            //show keyboard
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
    /**
     * The text is URL-encoded as UTF-8 and sent as typed if encoding throws. The optional user
     * fields (first name, trimmed email, city and ticket) are added only when non-empty.
     * addCommonParams runs first, so the common keys lead the list when the template is supported.
     */
    private void postReply(User user) {

        userId = user.getUserId();
        String uncodedText = binding.commentInput.getText().toString();
        String commentText = uncodedText;
        try {
            commentText          = URLEncoder.encode(uncodedText, "UTF-8");
        } catch (Exception e) {
            Log.w("CommentsAddDialog", "EXCEPTION:Error : " + e.getMessage());
        }
        List<NameValuePair> paramList = new ArrayList<NameValuePair>(6);
        String postURL  = PlaceholderUtils.prependDomainValue(TaltaTecUrls.commentReplyUrl,domainItem);
        addCommonParams(paramList);
        FeedParams.PostParamBuilder builder = new FeedParams.PostParamBuilder(postURL);
        paramList.add(new BasicNameValuePair("http.useragent", "toiappandroid"));
        paramList.add(new BasicNameValuePair("roaltdetails", "1"));
        paramList.add(new BasicNameValuePair("msid", newsItem.getId()));
        if(!TextUtils.isEmpty(user.getFirstName()))
        paramList.add(new BasicNameValuePair("fromname", user.getFirstName()));
        if(!TextUtils.isEmpty(user.getEmailId()))
        paramList.add(new BasicNameValuePair("fromaddress", user.getEmailId().trim()));
       if(!TextUtils.isEmpty(user.getCity()))
           paramList.add(new BasicNameValuePair("location", user.getCity()));
        paramList.add(new BasicNameValuePair("message", commentText));
        if(!TextUtils.isEmpty(user.getTicketId()))
        paramList.add(new BasicNameValuePair("ticketId", user.getTicketId()));
        paramList.add(new BasicNameValuePair("rotype", "0"));
        paramList.add(new BasicNameValuePair("app","toiAndroid"));

        // The parent's object id fills both parentid and rootid; without it, the reply carries no
        // link to a parent.
        if (!TextUtils.isEmpty(parentComment.getObjectId())) {
            paramList.add(new BasicNameValuePair("parentid", parentComment.getObjectId()));
            paramList.add(new BasicNameValuePair("rootid", parentComment.getObjectId()));
        }
        // Failures while building or starting the task are only printed.
        try {
            builder.setHttpBodyParams(paramList);
            PostCommentTask postTask = new PostCommentTask(this);
            postTask.execute(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run after super.onCreate, which sets newsItem. The template name and headline come only
     * from a ListItem, and the headline falls back to the "NewsHeadline" extra.
     */
    private void readArguments(){
        // for comment to find out parent item id for comment reply
        parentComment   = getIntent().getParcelableExtra("reply");

        newsHeadline    = getIntent().getStringExtra("NewsHeadline");
        fromListingReplies = getIntent().getBooleanExtra("listingreplies", false);
        if (newsItem instanceof ListItem) {
            templateName    = ((ListItem)newsItem).getTemplateName();
            if (!TextUtils.isEmpty(((ListItem) newsItem).getHeadline())) {
                headline    = ((ListItem) newsItem).getHeadline();
            } else if (!TextUtils.isEmpty(newsHeadline)) {
                headline    = newsHeadline;
            }
        }
    }
    private void prepareHint() {
    }

    @Override
    protected void submitComment() {
        postReply(currentUser);
    }

    /**
     * Unless a reply was posted or the dialog came from a replies listing, returns the parent
     * comment with result code 2 * 60 = 120 before closing.
     */
    @Override
    public void dismiss() {
        if (!posted && !fromListingReplies) {
            final Intent result = new Intent();
            result.putExtra("commentItem", (Parcelable) parentComment);
            setResult(2 * 60, result);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base setup first; requiresText then makes an empty box block submission and
        // stops PostCommentTask from storing a rating.
        super.onCreate(savedInstanceState);
        requiresText	= true;
        posted		= false;
        readArguments();
        setupReplyMode();
    }

    @Override
    void onSubmitSuccess() {
        // Builds the new reply locally from the user fields and the typed text, marked as mine,
        // not live, with zero votes and the posted time "now", so the caller can show it without
        // fetching again.
        CommentItem  replyItem = new CommentItem();
        replyItem.setCity(city);
        replyItem.setName(userName);
        replyItem.setProfilePicUrl(profilePicUrl);
        replyItem.setComment(binding.commentInput.getText().toString());
        replyItem.setIsLive(false);
        replyItem.setIsMine(true);
        replyItem.setDownVoteCount("0");
        replyItem.setIsAReply(true);
        replyItem.setUpVoteCount("0");
        replyItem.setCommentPostedTime("now");

        final Intent result = new Intent();
        result.putExtra("result", (Parcelable) replyItem);
        result.putExtra("commentItem", (Parcelable) parentComment);
        DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.COMMENT, eventLabel);
        AnalyticsManager.sendEvent(isRatingSource() ? "user-reviews" : "comments", "post-reply", buildAnalyticsPath());
        TextUtils.isEmpty(analyticsText);
        // posted is set to true before dismiss, so the later dismiss keeps RESULT_OK.
        posted = true;

        setResult(Activity.RESULT_OK, result);
        // Shows a confirmation message dialog, then closes this one.
        MessageDialog dialog = new MessageDialog(context, "Your reply is \nsubmitted successfully");
        dialog.show();
        dismiss();
    }
}
