/*
 * Provides the shared comment and rating dialog. onCreate binds the layout, reads the source,
 * rating text, news item and domain from the launching intent, checks the signed-in user and wires
 * up the text box, seek bar and buttons. Typing and rating changes feed applyRating and
 * refreshSubmitState, which keep the star bar, value text, label and submit button in step. A
 * subclass builds the request in submitComment and runs PostCommentTask. Its onPostExecute sorts
 * the server reply by keywords and either calls the subclass's onSubmitSuccess or shows a toast
 * and closes. For movie sources a successful rating is stored under the user id plus the news id,
 * and initRatingState reads it back to lock the rating.
 */
package app.comment.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.auth.AuthUtils;
import app.config.AppConfig;
import app.login.binding.CommentDialogBinding;

import com.library.basemodels.BusinessObject;
import com.library.helpers.BasicNameValuePair;
import com.library.helpers.NameValuePair;
import com.library.network.HttpManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import network.NetworkUtils;
import dialog.BaseDialog;

/**
 * Subclasses supply submitComment, which sends the request, and onSubmitSuccess, which
 * PostCommentTask calls once the reply contains "success". The fields are protected so that
 * subclasses fill and read the same state.
 */
public abstract class BaseCommentDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the "CoomingFrom" extra; a case-insensitive match with AppConfig.movieType turns on
     * the rating rules throughout the dialog.
     */
    protected String            source;
    protected String            city;
    /**
     * Must be set whenever the template is supported, because addCommonParams reads its domain
     * key.
     */
    protected DomainItem        domainItem;

    protected BusinessObject    newsItem;
    protected User              currentUser;
    protected Drawable          ratingBackground;
    /**
     * Rating passed in by the launcher as text; initRatingState prefers it over the stored value
     * when it shows a locked rating.
     */
    protected String            ratingValue;
    /**
     * currentRating is the star value on screen, from 0 to 5 in half steps. savedRating is the
     * stored value, which is twice the stars: for example, 3.5 stars is kept as 7.0.
     */
    protected double            savedRating, currentRating;
    /**
     * Set when a stored rating exists; the submit button then still needs text even though a
     * rating is shown.
     */
    protected boolean           ratingLocked;
    protected boolean           ratingEnabled;
    protected String            userName;
    /**
     * Flag updated by text and rating changes; the submit button itself is set by
     * refreshSubmitState from the text and rating directly.
     */
    protected boolean           canSubmit;
    protected String            userId, profilePicUrl, templateName, eventLabel, sourceTitle, analyticsText;
    /**
     * Set by subclasses. When true, an empty box blocks submission even with a rating, and
     * PostCommentTask does not store the rating.
     */
    protected boolean           requiresText;
    /**
     * Bound in onCreate, so every helper that touches views needs onCreate to have run first.
     */
    CommentDialogBinding binding;

    public BaseCommentDialog(@NonNull Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Shows the length against 3000: for example, the text "good film" gives "9/3000". The text
     * watcher passes the trimmed text, so spaces at either end are not counted.
     */
    private void updateCharCount(String text) {
        int charCount = text.length();
        String countString = charCount + "/3000";
        binding.charCountText.setText(countString);
    }

    /**
     * True only for a non-empty template name other than "photostory" or "html", compared
     * case-insensitively; for any other name addCommonParams adds nothing.
     */
    private boolean isSupportedTemplate() {
        return !TextUtils.isEmpty(templateName) && !"photostory".equalsIgnoreCase(templateName) && !"html".equalsIgnoreCase(templateName);
    }

    /**
     * Asks the SSO manager for the signed-in user. On success it fills userId, a display name
     * (full name, else email), the city (empty when not valid) and the picture URL. When no user
     * comes back or the check fails, it opens the login screen tagged as coming from comments.
     * These fields are filled only when the callback runs.
     */
    private void loadUser() {
        SSOManagerFactory.getInstance().checkCurrentUser(context, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    currentUser     = user;
                    userId          = currentUser.getUserId();
                    if (AuthUtils.isValidValue(currentUser.getFullName())) {
                        userName    = currentUser.getFullName();
                    } else {
                        userName    = currentUser.getEmailId();
                    }
                    if ((AuthUtils.isValidValue(currentUser.getCity()))) {
                        city        = currentUser.getCity();
                    } else {
                        city="";
                    }
                    // The picture URL keeps its earlier value when the user has none.
                    if(!TextUtils.isEmpty(currentUser.getImgUrl())){
                        profilePicUrl = currentUser.getImgUrl();
                    }
                }else {
                    Intent loginIntent = new Intent(context, LoginSignUpActivity.class);
                    loginIntent.putExtra("CoomingFrom", "Comments");
                    context.startActivity(loginIntent);
                }
            }

            @Override
            public void onFailure(SSOResponse ssoResponse) {
                Intent loginIntent = new Intent(context, LoginSignUpActivity.class);
                loginIntent.putExtra("CoomingFrom", "Comments");
                context.startActivity(loginIntent);
            }
        });
    }

    /**
     * Decides the button from the trimmed text. For a movie source the button is off when there is
     * neither a rating nor text, or when the rating is locked and there is no text: a fresh 3-star
     * rating with an empty box enables it, but a locked stored rating with an empty box does not.
     * Other sources need text only.
     */
    private void refreshSubmitState() {
        boolean isTextEmpty = TextUtils.isEmpty(binding.commentInput.getText().toString().trim());
        if (isRatingSource()) {
            if ((currentRating <= 0 && isTextEmpty) || (ratingLocked && isTextEmpty)) {
                binding.submitButton.setEnabled(false);
            } else {
                binding.submitButton.setEnabled(true);
            }
        } else if (isTextEmpty) {
            binding.submitButton.setEnabled(false);
        } else {
            binding.submitButton.setEnabled(true);
        }
    }

    /**
     * Shows the message as a short toast and closes the dialog; PostCommentTask uses it for every
     * reply that is not a success.
     */
    private void returnMessage(String message) {
        Intent result = new Intent();
        result.putExtra("message", message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Maps seek bar progress (0 to 90) to half-star steps in bands of ten. 0 to 9 clears the
     * rating, 10 to 19 gives 1, 20 to 29 gives 1.5, and so on up to 80 to 89 for 4.5; only exactly
     * 90 gives 5. There is no 0.5 step.
     */
    private void setupRatingSeekBar() {
        // set seekBar Listener
        binding.ratingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // applyRating moves the progress to the start of its band, for example from 47 to
                // 40, so the bar snaps to the chosen step.
                if (progress >= 0 && progress < 10) {
                    applyRating(0);
                } else if (progress >= 10 && progress < 20) {
                    applyRating(1);
                } else if (progress >= 20 && progress < 30) {
                    applyRating(1.5);
                } else if (progress >= 30 && progress < 40) {
                    applyRating(2);
                } else if (progress >= 40 && progress < 50) {
                    applyRating(2.5);
                } else if (progress >= 50 && progress < 60) {
                    applyRating(3);
                } else if (progress >= 60 && progress < 70) {
                    applyRating(3.5);
                } else if (progress >= 70 && progress < 80) {
                    applyRating(4);
                } else if (progress >= 80 && progress < 90) {
                    applyRating(4.5);
                } else if (progress == 90) {
                    applyRating(5.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Resets the submit flag and sets the bar's maximum and the counter. It clears the rating with
     * applyRating(0) before the text watcher is attached, then adds the watcher and the click
     * listeners.
     */
    private void setupViews() {
        canSubmit = false;

        ratingBackground = binding.ratingContainer.getBackground();
        binding.ratingSeekBar.setMax(90);// 5 stars max
        binding.charCountText.setText("0/3000");
        setupHook();

        // Starts from no rating, which shows "0.0" and the tap-to-rate label.
        applyRating(0);
        binding.commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes canSubmit from the trimmed text, so input of only spaces
                // counts as empty.
                String string = binding.commentInput.getText().toString().trim();
                if (string.length() < 1) {
                    if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
                        // For a movie source with an empty box, a dialog that requires text always
                        // blocks. Otherwise the flag is cleared unless savedRating is 20 and a
                        // rating has been chosen, in which case it keeps its earlier value.
                        if (requiresText) {
                            canSubmit = false;
                        } else {
                            // 20 is default value for local saved rating and current rating is user selected val
                            if ((savedRating != 20 || currentRating == 0)) {
                                canSubmit = false;
                            }
                        }
                    } else {
                        canSubmit = false;
                    }
                } else {
                    canSubmit = true;
                }
                // update char-count
                updateCharCount(string);
                // submit button
                refreshSubmitButton( BaseCommentDialog.this);
            }
        });

        // Both the submit and the close clicks go to onClick.
        binding.commentInput.setTypeface(FontUtil.getTypeface(context, FontUtil.FontFamily.REGULAR));
        binding.submitButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
    }

    private void setupHook() {
    }

    /**
     * Sets every rating view for one step: the star bar, the value text with one decimal, the seek
     * bar progress (stars × 20 − 10, so 3.5 gives 60) and a label, then refreshes the submit
     * button. Labels come from CommonUtils.getConfigStringArray when it returns an array, which
     * must then hold at least nine entries, with index 0 for 1 star up to 8 for 5 stars; otherwise
     * they come from fixed resources. Zero clears both currentRating and savedRating. A non-zero
     * value that is not one of the listed steps still marks the rating enabled but leaves the
     * views and currentRating unchanged.
     */
    private void applyRating(double rating) {
        String [] ratings  = CommonUtils.getConfigStringArray();
        if (ratings == null) {
            if (rating == 0) {
                currentRating = 0;
                savedRating = 0;
                binding.ratingBar.setRating(0);
                binding.ratingValueText.setText("0.0");
                binding.ratingSeekBar.setProgress(0);
                binding.ratingLabel.setText(R.string.tap_to_rate);
                if (TextUtils.isEmpty(binding.commentInput.getText())) {
                    canSubmit = false;
                }
                ratingEnabled = false;
            } else {
                // check for text before allowing submit
                // 20 is default value for local saved rating and current rating is user selected val
                if (savedRating == 20) {
                    // When savedRating is 20, a rating alone allows submitting, unless text is
                    // required and the box is empty.
                    canSubmit = !(requiresText && TextUtils.isEmpty(binding.commentInput.getText()));
                }
                ratingEnabled = true;
                // Any non-zero rating reveals the rating container.
                binding.ratingContainer.setVisibility(View.VISIBLE);
                if (rating == 1) {
                    binding.ratingBar.setRating(1);
                    binding.ratingValueText.setText("1.0");
                    currentRating = 1.0;
                    binding.ratingSeekBar.setProgress(10);
                    binding.ratingLabel.setText(2132017261);
                } else if (rating == 1.5) {
                    binding.ratingBar.setRating(Float.parseFloat("1.5"));
                    binding.ratingValueText.setText("1.5");
                    currentRating = 1.5;
                    binding.ratingSeekBar.setProgress(20);
                    binding.ratingLabel.setText(2132017259);
                } else if (rating == 2) {
                    binding.ratingBar.setRating(Float.parseFloat("2"));
                    binding.ratingValueText.setText("2.0");
                    currentRating = 2;
                    binding.ratingSeekBar.setProgress(30);
                    binding.ratingLabel.setText(2132017255);
                } else if (rating == 2.5) {
                    binding.ratingBar.setRating(Float.parseFloat("2.5"));
                    binding.ratingValueText.setText("2.5");
                    currentRating = 2.5;
                    binding.ratingSeekBar.setProgress(40);
                    binding.ratingLabel.setText(2132017254);
                } else if (rating == 3) {
                    binding.ratingBar.setRating(Float.parseFloat("3"));
                    binding.ratingValueText.setText("3.0");
                    currentRating = 3;
                    binding.ratingSeekBar.setProgress(50);
                    binding.ratingLabel.setText(2132017253);
                } else if (rating == 3.5) {
                    binding.ratingBar.setRating(Float.parseFloat("3.5"));
                    binding.ratingValueText.setText("3.5");
                    currentRating = 3.5;
                    binding.ratingSeekBar.setProgress(60);
                    binding.ratingLabel.setText(2132017257);
                } else if (rating == 4) {
                    binding.ratingBar.setRating(Float.parseFloat("4"));
                    binding.ratingValueText.setText("4.0");
                    currentRating = 4;
                    binding.ratingSeekBar.setProgress(70);
                    binding.ratingLabel.setText(2132017262);
                } else if (rating == 4.5) {
                    binding.ratingBar.setRating(Float.parseFloat("4.5"));
                    binding.ratingValueText.setText("4.5");
                    currentRating = 4.5;
                    binding.ratingSeekBar.setProgress(80);
                    binding.ratingLabel.setText(2132017264);
                } else if (rating == 5) {
                    binding.ratingBar.setRating(Float.parseFloat("5"));
                    binding.ratingValueText.setText("5.0");
                    currentRating = 5;
                    binding.ratingSeekBar.setProgress(90);
                    binding.ratingLabel.setText(2132017258);
                }
            }
        } else {
            if (rating == 0) {
                currentRating = 0;
                savedRating = 0;
                binding.ratingBar.setRating(0);
                binding.ratingValueText.setText("0.0");
                binding.ratingSeekBar.setProgress(0);
                binding.ratingLabel.setText(R.string.tap_to_rate);
                if (TextUtils.isEmpty(binding.commentInput.getText())) {
                    canSubmit = false;
                }
                ratingEnabled = false;
            } else {
                // check for text before allowing submit
                // 20 is default value for local saved rating and current rating is user selected val
                if (savedRating == 20) {
                    canSubmit = !(requiresText && TextUtils.isEmpty(binding.commentInput.getText()));
                }
                ratingEnabled = true;
                binding.ratingContainer.setVisibility(View.VISIBLE);
                if (rating == 1) {
                    binding.ratingBar.setRating(1);
                    binding.ratingValueText.setText("1.0");
                    currentRating = 1.0;
                    binding.ratingSeekBar.setProgress(10);
                    binding.ratingLabel.setText(ratings[0]);
                } else if (rating == 1.5) {
                    binding.ratingBar.setRating(Float.parseFloat("1.5"));
                    binding.ratingValueText.setText("1.5");
                    currentRating = 1.5;
                    binding.ratingSeekBar.setProgress(20);
                    binding.ratingLabel.setText(ratings[1]);
                } else if (rating == 2) {
                    binding.ratingBar.setRating(Float.parseFloat("2"));
                    binding.ratingValueText.setText("2.0");
                    currentRating = 2;
                    binding.ratingSeekBar.setProgress(30);
                    binding.ratingLabel.setText(ratings[2]);
                } else if (rating == 2.5) {
                    binding.ratingBar.setRating(Float.parseFloat("2.5"));
                    binding.ratingValueText.setText("2.5");
                    currentRating = 2.5;
                    binding.ratingSeekBar.setProgress(40);
                    binding.ratingLabel.setText(ratings[3]);
                } else if (rating == 3) {
                    binding.ratingBar.setRating(Float.parseFloat("3"));
                    binding.ratingValueText.setText("3.0");
                    currentRating = 3;
                    binding.ratingSeekBar.setProgress(50);
                    binding.ratingLabel.setText(ratings[4]);
                } else if (rating == 3.5) {
                    binding.ratingBar.setRating(Float.parseFloat("3.5"));
                    binding.ratingValueText.setText("3.5");
                    currentRating = 3.5;
                    binding.ratingSeekBar.setProgress(60);
                    binding.ratingLabel.setText(ratings[5]);
                } else if (rating == 4) {
                    binding.ratingBar.setRating(Float.parseFloat("4"));
                    binding.ratingValueText.setText("4.0");
                    currentRating = 4;
                    binding.ratingSeekBar.setProgress(70);
                    binding.ratingLabel.setText(ratings[6]);
                } else if (rating == 4.5) {
                    binding.ratingBar.setRating(Float.parseFloat("4.5"));
                    binding.ratingValueText.setText("4.5");
                    currentRating = 4.5;
                    binding.ratingSeekBar.setProgress(80);
                    binding.ratingLabel.setText(ratings[7]);
                } else if (rating == 5) {
                    binding.ratingBar.setRating(Float.parseFloat("5"));
                    binding.ratingValueText.setText("5.0");
                    currentRating = 5;
                    binding.ratingSeekBar.setProgress(90);
                    binding.ratingLabel.setText(ratings[8]);
                }
            }
        }

        // Runs after every rating change so that the button reflects the new currentRating.
        refreshSubmitState();
    }

    /**
     * Close dismisses the dialog. Submit calls the subclass's submitComment only when NetworkUtils
     * reports a connection; otherwise a snackbar on the root view reports the missing connection
     * and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.tv_submit: {
                if (NetworkUtils.isConnected(context)) {
                    submitComment();
                } else {
                    View rootView = v.getRootView();
                    if (rootView != null) {
                        StatusViewUtils.showSnackbarFromResId(rootView, R.string.failed_toast_internet).show();
                    }
                }
                break;
            }
            default: // noop
        }
    }

    /**
     * The order matters here. The layout must be set before binding to R.id.mainlayout, and the
     * extras must be read before setupViews, whose applyRating(0) and text watcher use the binding
     * and the source. Subclasses call this method first and then read their own extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        AuthUtils.validateSession();
        binding = CommentDialogBinding.bind(findViewById(R.id.mainlayout));
        source			= getIntent().getStringExtra("CoomingFrom");
        ratingValue		= getIntent().getStringExtra("ratingValue");
        newsItem        = (BusinessObject) getIntent().getSerializableExtra("NewsItem");
        domainItem      = (DomainItem) getIntent().getSerializableExtra("DomainItem");
        // The same analytics extra is kept both as analyticsText and as eventLabel.
        analyticsText   = eventLabel = getIntent().getStringExtra("EXTRA_ANALYTICS_TEXT");
        loadUser();
        setupViews();
    }

    /**
     * Appends the domain key, template name and platform, but only for supported templates.
     * templateName is set by subclasses, so it must be filled before the request is built.
     */
    protected void addCommonParams(List<NameValuePair> params) {
        if (!isSupportedTemplate()) {
            Log.d("comment", "not appending params as not supported template");
            return;
        }

        params.add(new BasicNameValuePair("dm", domainItem.getDomainKey()));
        params.add(new BasicNameValuePair("tn", templateName));
        params.add(new BasicNameValuePair("platform", "android"));
    }

    /**
     * Hides the soft keyboard, using the focused view's window token, only when focus is on an
     * EditText; PostCommentTask calls it before handling the reply.
     */
    void hideKeyboard() {
        if (getCurrentFocus() != null && (getCurrentFocus() instanceof EditText)) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * True only for a non-null source equal to AppConfig.movieType, ignoring case; the same test
     * also appears inline elsewhere in this class.
     */
    protected boolean isRatingSource() {
        return source != null && source.equalsIgnoreCase(AppConfig.movieType);
    }

    // restores a locally saved rating (20 or 0 means none) or enables the seek bar
    void initRatingState() {
        if (source != null && source.equalsIgnoreCase(AppConfig.movieType)) {
            // Reads the stored value under userId followed by the news id, so userId must already
            // be loaded: for example, user "u1" and item "99" use the key "u199".
            double storedRating = ETimesApplication.getInstance().getDoubleValue(userId + newsItem.getId());
            savedRating = storedRating;
            // A stored value locks the rating: the seek bar is hidden and either the passed-in
            // value or the stored value is shown. For example, a stored 7.0 with no ratingValue
            // extra shows 3.5 stars.
            if (storedRating != 20 && storedRating != 0) {
                ratingEnabled = true;
                canSubmit = false;
                ratingLocked = true;
                if (!TextUtils.isEmpty(ratingValue)) {
                    applyRating(Float.parseFloat(ratingValue));
                } else {
                    applyRating((float) (savedRating / 2.0));
                }
                binding.ratingSeekBar.setVisibility(View.GONE);
            } else {
                ratingEnabled = false;
                ratingLocked = false;
                // With no stored rating, the seek bar gets its listener so that the user can rate.
                setupRatingSeekBar();
            }
        } else {
            // Sources other than movies hide the whole rating block.
            binding.ratingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by PostCommentTask on a "success" reply before the input is cleared, so it can still
     * read the typed text.
     */
    abstract void onSubmitSuccess();
    protected abstract void submitComment();

    /**
     * Posts the built request off the main thread, with a progress dialog shown from onPreExecute
     * until onPostExecute. It holds the comment dialog through a WeakReference, so a closed dialog
     * can be collected; if it has been, the task does nothing further.
     */
    static class PostCommentTask extends AsyncTask<FeedParams.FeedParam, String, String> {
        private final ProgressDialog progressDialog ;
        private FeedParams.PostReqFeedParam postParam;
        private WeakReference<BaseCommentDialog> dialogRef;


        public PostCommentTask(BaseCommentDialog baseCommentDialog) {

            dialogRef = new WeakReference<>(baseCommentDialog);
            // The progress dialog takes the comment dialog's context once, here.
            progressDialog = new ProgressDialog(baseCommentDialog.context);
        }
        /**
         * Logs each body parameter at debug level to trace the request.
         */
        private void logPostParams(FeedParams.PostReqFeedParam postParam) {
            for (final NameValuePair nvp : postParam.httpBodyParams) {
                // session tickets are kept out of the log
                if ("ticketId".equals(nvp.getName())) {
                    continue;
                }
                Log.d("POST_COMMENT", nvp.toString());
            }
        }

        @Override
        protected String doInBackground(FeedParams.FeedParam... params) {
            String result = null;
            try {
                FeedParams.FeedParam param = params[0];
                if (!(param instanceof FeedParams.PostReqFeedParam)) {
                    return null;
                }
                postParam = (FeedParams.PostReqFeedParam) param;
                logPostParams(postParam);
                FeedResponse response = new FeedResponse();
                HttpManager.getInstance(ETimesApplication.getInstance().getApplicationContext()).
                        executePostRequest(postParam, response);
                result = response.getResonseString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Any exception from dismissing is swallowed so that the reply is still handled.
                progressDialog.dismiss();
            } catch (Exception e) {}
            BaseCommentDialog baseCommentDialog = dialogRef.get();
            if (baseCommentDialog == null) {
                return;
            }
            baseCommentDialog.hideKeyboard();
            // Movie ratings that do not require text also store the rating; all other dialogs only
            // sort the reply. Keywords are matched case-insensitively in the order success,
            // abusivecontent, failure, duplicate, so a reply containing both "success" and
            // "failure" counts as a success.
            if (baseCommentDialog.source != null && baseCommentDialog.source.equalsIgnoreCase(AppConfig.movieType) && !baseCommentDialog.requiresText) {
                if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("success"))) {
                    // for movie-rating set this as local-saved-value, param: key-userid+newsid (can be unique)
                    if (baseCommentDialog.currentRating!= 20 && baseCommentDialog.currentRating!= 0) {
                        // Stored as twice the stars: for example, 4.5 is saved as 9.0, which
                        // initRatingState halves on the next open.
                        baseCommentDialog.savedRating = baseCommentDialog.currentRating * 2;
                        ETimesApplication.getInstance().putDoubleValue(baseCommentDialog.userId + baseCommentDialog.newsItem.getId(), baseCommentDialog.savedRating);
                    }
                    baseCommentDialog.onSubmitSuccess();
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("abusivecontent"))) {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.abusiveContentMessage);
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("failure"))) {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.failureMessage);
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("duplicate"))) {
                    finishWithMessage(baseCommentDialog, "duplicate message");
                } else {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.defaultErrorMessage);
                }
            } else {
                if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("success"))) {
                    baseCommentDialog.onSubmitSuccess();
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("abusivecontent"))) {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.abusiveContentMessage);
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("failure"))) {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.failureMessage);
                } else if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("duplicate"))) {
                    finishWithMessage(baseCommentDialog, "duplicate message");
                } else {
                    finishWithMessage(baseCommentDialog, TaltaTecUrls.defaultErrorMessage);
                }
            }
            // The input is cleared only after the outcome handlers have run, so onSubmitSuccess
            // still sees the text.
            baseCommentDialog.binding.commentInput.setText("");
        }

        /**
         * Shows the progress dialog on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("Uploading\t\t\t");
            progressDialog.show();
        }
    }

    /**
     * Static forwarders to the private instance methods; the text watcher calls
     * refreshSubmitButton.
     */
    static void refreshSubmitButton(BaseCommentDialog baseCommentDialog) {
        baseCommentDialog.refreshSubmitState();
    }
    static void refreshCharCount(BaseCommentDialog baseCommentDialog, String string) {
        baseCommentDialog.updateCharCount(string);
    }
    static void setRatingFromSeek(BaseCommentDialog baseCommentDialog, double d) {
        baseCommentDialog.applyRating(d);
    }
    static void finishWithMessage(BaseCommentDialog baseCommentDialog, String string) {
        baseCommentDialog.returnMessage(string);
    }

}
