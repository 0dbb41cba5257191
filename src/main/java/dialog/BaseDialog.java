package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * A dialog that works like a small activity: it is started with an intent, which it reads back
 * through {@link #getIntent()}, and it hands a result code and data to the listener set with
 * {@link #setResultCallback} when it is dismissed, under the request code it was opened with.
 * Until a result is set the result is {@link Activity#RESULT_CANCELED} with no data.
 */
public class BaseDialog extends Dialog {

    /**
     * The context the dialog was opened from (usually the activity), not the themed context of
     * the dialog window.
     */
    protected final Context context;
    protected final Context ownerContext;

    private final Intent intent;
    private int requestCode;
    private PreferenceManager.OnActivityResultListener resultCallback;
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultData;

    public BaseDialog(Context context) {
        this(context, new Intent());
    }

    public BaseDialog(Context context, Intent intent) {
        super(context);
        this.context = context;
        this.ownerContext = context;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setResultCallback(int requestCode, PreferenceManager.OnActivityResultListener callback) {
        this.requestCode = requestCode;
        this.resultCallback = callback;
    }

    public void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /**
     * Hook for subclasses that set up their views and window once the content is set.
     */
    public void setupDialog() {
    }

    /**
     * Hook for subclasses that size and place the dialog window.
     */
    protected void configureWindow() {
    }

    /**
     * The window spans the screen's width; a floating dialog window would otherwise wrap its content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Closes the dialog and then reports its result, once, to the result listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        PreferenceManager.OnActivityResultListener callback = resultCallback;
        resultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, resultData);
        }
    }
}
