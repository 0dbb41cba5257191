/*
 * Shows a full-screen dialog that hosts a TBLClassicUnit view. onCreate inflates the layout and
 * finds the container and progress bar. attachUnit later hides the bar and adds the unit to fill
 * the container, so it has no effect before onCreate. showInOrientation can lock the host activity
 * to portrait before showing, and a registered BackPressListener takes over the back key. dismiss
 * clears the context and listener references.
 */
package app.ui.fullscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taboola.android.R;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.utils.TBLLogger;

/**
 * Taboola Full Screen Dialog
 */
public class FullScreenDialog extends AlertDialog {

    private FrameLayout container;
    private ProgressBar progressBar;
    private TBLClassicUnit unit;
    private Context context;
    /**
     * When set, the back key is consumed and passed here instead of the default handling.
     */
    private BackPressListener dismissListener;
    private static final String logTag = "a";

    public FullScreenDialog(Context context, TBLClassicUnit unit) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.unit = unit;
        this.context =context;
    }

    /**
     * The null checks make each step a no-op if its view has not been found yet, such as before
     * onCreate.
     */
    public void attachUnit(){
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);

        if(container!=null)
            container.addView(unit, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setDismissListener(BackPressListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * If the context is not an Activity, the cast throws. The exception is logged and the dialog
     * still shows without an orientation change. Passing false leaves the orientation as it is.
     */
    public void showInOrientation(boolean isPortrait) {
        try {
            Activity activity = (Activity) context;
            if (isPortrait && activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            TBLLogger.e(logTag, e.getMessage());
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this, a later showInOrientation casts null, so the portrait request is skipped.
        this.context = null;
        dismissListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_dialog);
        container = findViewById(R.id.full_screen_container);
        progressBar = findViewById(R.id.full_screen_progress_bar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the superclass does not close the dialog.
        // Without a listener, the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissListener != null) {
                dismissListener.onBack();
                TBLLogger.d(logTag, "Physical back button was pressed");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface BackPressListener {
        void onBack();
    }
}
