/*
 * Hosts comment screens inside a FrameLayout and gives them an activity-like lifecycle driven by
 * the owning BaseActivity. Attaching to a window calls initialize, which by default calls
 * onCreate; onCreate takes the activity's intent unless setIntent supplied one first. Visibility
 * changes and window-focus changes both map to the onShown and onHidden hooks, which subclasses
 * override. openDialog picks a comment dialog from the request code and sends its result to the
 * target view's ResultListener, which forwards it to handleActivityResult; that returns false
 * here.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.feature.comment.activities.CommentBaseActivity;

import dialog.BaseDialog;
import app.comment.report.CommentAddDialog;
import app.comment.report.ReplyDialog;
import app.comment.report.CommentReportDialog;

public class CommentContainerView extends FrameLayout {
    protected BaseActivity activity;
    protected Context context;
    /**
     * Source of extras for onCreate; setIntent must be called before onCreate for its value to win
     * over the activity's intent.
     */
    protected Intent intent;

    public CommentContainerView(BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = baseActivity;
        this.context = baseActivity;
    }

    protected Intent getIntent() {
        return intent;
    }

    /**
     * The activity and the comment dialogs report results through this listener: View declares a
     * void onActivityResult(int, int, Intent) of its own, so the view cannot be the boolean
     * callback itself. The listener answers with handleActivityResult.
     */
    protected final ResultListener resultListener = new ResultListener();

    /**
     * By default every result is reported as not handled; a subclass returns true for the request
     * codes it consumes.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected class ResultListener implements CallbackActivity.ActivityResultCallback,
            PreferenceManager.OnActivityResultListener {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return handleActivityResult(requestCode, resultCode, data);
        }
    }

    protected void finishActivity() {
        activity.finish();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initialize runs on every attach, so a subclass that overrides initialize with an empty
        // body stops onCreate from running on attach.
        initialize();
    }

    public void onCreate(Bundle savedInstance) {
        // An intent set earlier through setIntent is kept; only a missing one falls back to the
        // hosting activity's intent.
        if (intent == null) {
            intent = activity.getIntent();
        }
    }

    public void onHidden() {

    }

    public void onShown() {

    }

    protected void initialize() {
        onCreate(null);
    }

    public void onPause() {
    }

    public void handleBackPress() {
    }

    protected void openDialog(Intent intent, CommentContainerView callback, int requestCode) {
        // When the host is a CallbackActivity but not a CommentBaseActivity, this view's listener
        // is removed from the activity's callbacks before the dialog is built.
        if (!(context instanceof CommentBaseActivity)) {
            if (context instanceof CallbackActivity) {
                ((CallbackActivity) context).removeActivityResultCallback(resultListener);
            }
        }
        // Only request codes 101, 102 and 103 map to a dialog. This local variable hides the
        // activity field within this method.
        BaseDialog activity = null;
        switch (requestCode) {
            case 101:
                activity = new CommentAddDialog(context, intent);
                break;
            case 103:
                activity = new CommentReportDialog(context, intent);
                break;
            case 102:
                activity = new ReplyDialog(context, intent);
                break;
        }

        // The result is routed to the listener of callback, which need not be this view, under the
        // same request code.
        activity.setResultCallback(requestCode, callback.resultListener);
        activity.show();
    }

    protected void startActivitySafe(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, that is INVISIBLE or GONE, counts as hidden.
        if (visibility == VISIBLE) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes call the same hooks, so onShown or onHidden can run several times while
        // visibility stays the same.
        if (hasWindowFocus) {
            onShown();
        } else {
            onHidden();
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setWrapperContentView(int layoutResId) {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // findViewById on this view can reach their ids.
        activity.getLayoutInflater().inflate(layoutResId, this, true);
    }
}
