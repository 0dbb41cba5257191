// Stand-in for EasyDialog (com.michael.easydialog), which no registry serves: a small working
// replacement, a borderless dialog holding the given layout, placed just below the view it is
// attached to.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EasyDialog {
    private final Context context;
    private final Dialog dialog;
    private final FrameLayout container;
    private View attachedView;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;
    private OnEasyDialogDismissed onEasyDialogDismissed;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        dialog.setContentView(container);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onEasyDialogDismissed != null) {
                    onEasyDialogDismissed.onDismissed();
                }
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    public EasyDialog setLayout(View layout) {
        container.removeAllViews();
        container.addView(layout);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = dp(left);
        marginRight = dp(right);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
        onEasyDialogDismissed = listener;
        return this;
    }

    /**
     * Sets the window to the top-left, moves it to the attached view's screen position plus the
     * left margin, drops it by the view's height so it sits just below, and uses the right margin
     * only as container padding. This stub draws no triangle pointing at the view, unlike the
     * EasyDialog library, whose tip dialog has one.
     */
    public EasyDialog show() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (attachedView != null) {
                int[] location = new int[2];
                attachedView.getLocationOnScreen(location);
                params.x = location[0] + marginLeft;
                params.y = location[1] + attachedView.getHeight();
            }
            window.setAttributes(params);
            container.setPadding(0, 0, marginRight, 0);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }
}
