/*
 * Shows a dialog in which the user picks or types a reason for reporting a comment or user review,
 * then sends the report and returns the outcome as a result. onCreate reads the intent extras,
 * builds the views and attaches their listeners. The radio group and text box keep selectedReason
 * current; a submit tap checks it, looks up the current user through the SSO manager, fills the
 * flag URL's placeholders and sends a GET request. The response handler picks a message and closes
 * the dialog through finishWithResult or finishWithMessage.
 */
package app.comment.report;

import app.home.section.PlaceholderUtils;

import dialog.BaseDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.auth.AuthUtils;
import app.config.AppConfig;

import com.google.android.material.snackbar.Snackbar;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.feature.comment.models.CommentFlagResponse;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;

import analytics2.AnalyticsManager;

public class CommentReportDialog extends BaseDialog {

    private Boolean reasonSelected = false;
    /**
     * Either a radio button's visible label or the "other" box's text; it is null until a choice
     * is made, which the submit check treats the same as empty.
     */
    private String selectedReason;
    private CommentItem comment;
    private BusinessObject newsItem;
    private String comingFrom;
    /**
     * Used only in the analytics path; when neither the item nor the extra has a headline it stays
     * null and appears in that path as "null".
     */
    private String headline;
    private String templateName;

    private String message;

    private EditText otherReasonInput;
    private TextView titleView;
    private TextView subtitleView;
    private RadioButton reasonRadio1, reasonRadio2, reasonRadio3, reasonRadio4, reasonRadioOther;
    private View submitButton;

    private ProgressDialog progressDialog;

    private DomainItem domainItem;

    public CommentReportDialog(@NonNull Context context, Intent mIntent) {
        super(context, mIntent);
    }

    /**
     * Keys must match the ones the caller used, spelled exactly as here. NewsItem must be a
     * ListItem because it is cast to read the template name and headline.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        comment = intent.getParcelableExtra("commentItem");
        comingFrom = intent.getStringExtra("CoomingFrom");
        String headlineExtra = intent.getStringExtra("NewsHeadline");
        newsItem = (BusinessObject) intent.getSerializableExtra("NewsItem");
        domainItem = (DomainItem) intent.getSerializableExtra("DomainItem");

        templateName = ((ListItem) newsItem).getTemplateName();

        // The item's own headline wins and the NewsHeadline extra is only a fallback: an item
        // headline "" with extra "Budget" gives "Budget".
        if (!TextUtils.isEmpty(((ListItem) newsItem).getHeadline())) {
            headline = ((ListItem) newsItem).getHeadline();
        } else if (!TextUtils.isEmpty(headlineExtra)) {
            headline = headlineExtra;
        }
    }


    /**
     * setContentView must run before initViews, whose findViewById calls search that layout, and
     * progressDialog is created before any submit can reach sendFlagRequest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        progressDialog = new ProgressDialog(context);
        setContentView(R.layout.dialog_comment_report);
        initViews();
        AuthUtils.validateSession();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns false when comingFrom is null. The result switches the progress text and the
     * analytics category and action from comment wording to review wording.
     */
    protected boolean isUserReview() {
        return comingFrom != null && comingFrom.equalsIgnoreCase(AppConfig.movieType);
    }

    private void initViews() {
        Typeface typefaceBold = FontUtil.getTypeface(this.context, FontUtil.FontFamily.MEDIUM);
        Typeface typefaceNormal = FontUtil.getTypeface(this.context, FontUtil.FontFamily.REGULAR);

        titleView = findViewById(R.id.report_title);
        subtitleView = findViewById(R.id.report_subtitle);

        RadioGroup radioGroup = findViewById(R.id.report_reason_radio_group);
        reasonRadio1 = findViewById(R.id.report_reason_radio1);
        reasonRadio2 = findViewById(R.id.report_reason_radio2);
        reasonRadio3 = findViewById(R.id.report_reason_radio3);
        reasonRadio4 = findViewById(R.id.report_reason_radio4);
        reasonRadioOther = findViewById(R.id.report_reason_radio_other);

        reasonRadio1.setTypeface(typefaceBold);
        reasonRadio2.setTypeface(typefaceBold);
        reasonRadio3.setTypeface(typefaceBold);
        reasonRadio4.setTypeface(typefaceBold);
        reasonRadioOther.setTypeface(typefaceBold);

        otherReasonInput = findViewById(R.id.report_reason_other);
        otherReasonInput.setTypeface(typefaceNormal);
        submitButton = findViewById(R.id.btn_send);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null or empty reason blocks the send. For example, choosing "other" and
                // leaving the box blank gives "", so only the snackbar appears.
                if (TextUtils.isEmpty(selectedReason)) {
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), Html.fromHtml("<font color=\"#ffffff\">Please select reason.</font>"), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }
                verifyUserForReport();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                // Choosing "other" shows the text box and takes its current text as the reason.
                // selectedReason changes again as the user types in it.
                if (checkedId == R.id.report_reason_radio_other) {
                    otherReasonInput.setVisibility(View.VISIBLE);
                    selectedReason = otherReasonInput.getText().toString();
                    reasonSelected = selectedReason.length() > 0;
                } else {
                    // Hiding the box does not clear it, so choosing "other" again takes up its
                    // earlier text.
                    otherReasonInput.setVisibility(View.GONE);
                    // The visible label itself is sent as the reason, so changing a label's text
                    // changes what the server receives.
                    selectedReason = radioButton.getText().toString();
                    reasonSelected = true;
                }
            }
        });

        otherReasonInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Typed text becomes the reason verbatim and is encoded when put into the URL.
                selectedReason = otherReasonInput.getText().toString();
                reasonSelected = selectedReason.length() > 0;
            }
        });

        // Opens the keyboard with SHOW_FORCED when the box gains focus and closes it, using the
        // box's window token, when focus leaves.
        otherReasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == otherReasonInput) {
                    if (hasFocus) {
                        ((InputMethodManager) CommentReportDialog.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(otherReasonInput, InputMethodManager.SHOW_FORCED);
                    } else {
                        ((InputMethodManager) CommentReportDialog.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(otherReasonInput.getWindowToken(), 0);
                    }
                }
            }
        });
        afterViewsInit();
    }

    private void afterViewsInit() {
    }

    /**
     * Work continues in the SSO callback. A user with all required values leads to the request
     * being sent. No user, or a failed lookup, opens LoginSignUpActivity marked as coming from
     * Comments without dismissing this dialog.
     */
    private void verifyUserForReport() {
        SSOManagerFactory.getInstance().checkCurrentUser(context, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User loggedInUser) {

                // Every value placed in the URL must be non-null. If a user exists but any of
                // these values is null, neither branch runs and the tap does nothing.
                if (loggedInUser != null && comment != null && loggedInUser.getFirstName() != null && comment.getObjectId() != null && newsItem.getId() != null && loggedInUser.getUserId() != null && loggedInUser.getEmailId() != null && comment.getId() != null) {
                    // String.replace substitutes each occurrence of a placeholder and leaves the
                    // template unchanged when one is absent. Only the reason is passed through
                    // Uri.encode, so "spam & abuse" becomes "spam%20%26%20abuse".
                    String reportCommentUrl = PlaceholderUtils.prependDomainValue(TaltaTecUrls.FLAG_COMMENT_URL, domainItem)
                            .replace("<ofusername>", loggedInUser.getFirstName())
                            .replace("<ofcommenteroid>", comment.getObjectId())
                            .replace("<ofcommentid>", newsItem.getId())
                            .replace("<ofuserisloggedin>", "1")
                            .replace("<ofuserssoid>", loggedInUser.getUserId())
                            .replace("<ofuseremail>", loggedInUser.getEmailId())
                            .replace("<opinionid>", comment.getObjectId())
                            .replace("<typeid>", "103")
                            .replace("<rateid>", "0")
                            .replace("<ofreason>", Uri.encode(selectedReason))
                            .replace("<mytcommentid>", comment.getId());
                    sendFlagRequest(reportCommentUrl);
                } else if (loggedInUser == null) {
                    Intent intent = new Intent(CommentReportDialog.this.context, LoginSignUpActivity.class);
                    intent.putExtra("CoomingFrom", "Comments");
                    CommentReportDialog.this.context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(SSOResponse mSSOResponse) {
                Intent intent = new Intent(CommentReportDialog.this.context, LoginSignUpActivity.class);
                intent.putExtra("CoomingFrom", "Comments");
                CommentReportDialog.this.context.startActivity(intent);
            }
        });
    }


    /**
     * Shows the progress dialog, hides the keyboard, then executes the URL as a GET request
     * through FeedManager, with the JSON reply parsed into CommentFlagResponse, which the handler
     * below reads back.
     */
    private void sendFlagRequest(String url) {
        progressDialog.setMessage(isUserReview() ? "Reporting this review..." : "Reporting this comment...\t\t\t");
        progressDialog.show();
        hideKeyboard();
        FeedParams.FeedParamBuilder commentFlagRequestBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response objectAdapterResponse) {
                FeedResponse responseObj = (FeedResponse) objectAdapterResponse;
                // A message is chosen only for a reply that succeeded, whose status code is not
                // -1006, and whose body is neither empty nor the text "null". Any other reply just
                // closes the progress dialog, leaving the report dialog open without feedback.
                if (responseObj.hasSucceeded() && responseObj.getStatusCode() != -1006) {
                    if (!TextUtils.isEmpty(responseObj.getResonseString()) && !responseObj.getResonseString().equals("null")) {
                        CommentFlagResponse commentFlagResponse = (CommentFlagResponse) responseObj.getBusinessObj();
                        // errortype must be a numeric string. A value of 2 gives the
                        // already-reported text and 3 gives a thanks text that depends on the
                        // source, both ending with RESULT_OK. Any other number gives the error
                        // text through finishWithMessage.
                        if (Integer.parseInt(commentFlagResponse.getErrortype()) == 2) {
                            message = CommentReportDialog.this.context.getString(R.string.you_have_already_reported_this);
                            finishWithResult();
                        } else if (Integer.parseInt(commentFlagResponse.getErrortype()) == 3) {
                            if (comingFrom != null && comingFrom.equalsIgnoreCase(AppConfig.movieType)) {
                                message = CommentReportDialog.this.context.getString(R.string.thanks_for_reporting);
                            } else {
                                message = CommentReportDialog.this.context.getString(R.string.thanks_for_reporting_your_comments);
                            }
                            finishWithResult();
                        } else {
                            message = CommentReportDialog.this.context.getString(R.string.error_comment_reporting);
                            finishWithMessage();
                        }
                    }
                }
                // Also runs after either finish method, so the progress dialog closes on every
                // path through this handler.
                progressDialog.dismiss();
            }
        }).setModelClassForJson(CommentFlagResponse.class).setActivityTaskId(-1).isToBeRefreshed(true);

        FeedParams.FeedParam commentFlagRequestParams = commentFlagRequestBuilder.build();
        FeedManager.getInstance().executeRequest(commentFlagRequestParams);
    }

    /**
     * Both the already-reported and the newly-reported outcomes arrive here. The comment goes
     * under "result" and the text under "message", and the analytics event is sent before the
     * dialog is dismissed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("result", (Parcelable) comment);
        intent.putExtra("message", message);
        setResult(Activity.RESULT_OK, intent);
        trackFlagEvent(comment);
        dismiss();
    }

    /**
     * Only the message is returned, with no comment and no analytics event.
     */
    private void finishWithMessage() {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        setResult(Activity.RESULT_CANCELED, intent);
        dismiss();
    }

    /**
     * The category comes from isUserReview. A reply always gets the action flag-reply whatever its
     * source; otherwise the action is flag-review or flag-comment. A top-level comment on an
     * article therefore gives ("comments", "flag-comment", path).
     */
    private void trackFlagEvent(CommentItem item) {
        String fp = buildCommentPath();
        String category = isUserReview() ? "user-reviews" : "comments";

        String action;
        if (item.isAReply()) {
            action = "flag-reply";
        } else {
            action = isUserReview() ? "flag-review" : "flag-comment";
        }

        AnalyticsManager.sendEvent(category, action, fp);
    }

    /**
     * A null part is written as "null". Example: template "news", headline "Rain", article "12",
     * comment "7" and parent "3" give "news/Rain/12/7/3" for a reply and "news/Rain/12/7"
     * otherwise.
     */
    private String buildCommentPath() {
        String fp;
        if (comment.isAReply()) {
            // template -> headline -> articleId -> commentId -> parentCommentId
            fp = templateName + "/" + headline + "/" + newsItem.getId() + "/" + comment.getId() + "/" + comment.getParentCommentId();
        } else {
            // template -> headline -> articleId -> commentId
            fp = templateName + "/" + headline + "/" + newsItem.getId() + "/" + comment.getId();
        }
        return fp;
    }

    private void hideKeyboard() {
        // Acts only when the focused view is an EditText, such as the reason box, so the keyboard
        // closes before the progress dialog covers the screen.
        if (getCurrentFocus() != null && (getCurrentFocus() instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
