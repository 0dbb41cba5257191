// Stand-in for EasyDialog (com.michael.easydialog), which no registry serves: a small working
// replacement, a popup window holding the given layout and shown below the view it is attached to.
package com.michael.easydialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyDialog {
    private final Context context;
    private final FrameLayout container;
    private final PopupWindow popupWindow;
    private View attachedView;
    private boolean matchParent = true;
    private OnEasyDialogDismissed onEasyDialogDismissed;

    public EasyDialog(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onEasyDialogDismissed != null) {
                    onEasyDialogDismissed.onDismissed();
                }
            }
        });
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
        container.setPadding(dp(left), 0, dp(right), 0);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setCancelable(boolean cancelable) {
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.setFocusable(cancelable);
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

    public EasyDialog show() {
        popupWindow.setContentView(container);
        popupWindow.setWidth(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (attachedView != null && attachedView.getWindowToken() != null) {
            popupWindow.showAsDropDown(attachedView);
        }
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }
}
