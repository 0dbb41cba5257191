/*
 * Shows a hint popup anchored below a view and records that it was dismissed. The constructor
 * builds the popup at once, show() displays it and starts its entry animation after a delay, and
 * the Got it button closes it. Every dismissal, by button or by outside touch, runs onDismiss,
 * which logs the reason and stores a preference flag.
 */
package app.list2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import analytics2.AnalyticsManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

public class CoachmarkPopup implements PopupWindow.OnDismissListener {
    private Context context;

    private PopupWindow popup;
    private View contentView;


    private Button gotItButton;

    /**
     * Read by onDismiss to choose the analytics event; onGotItClicked sets it to 1 before calling
     * dismiss, so the value is in place when the listener runs.
     */
    private int dismissReason;

    public CoachmarkPopup(@NonNull Context context) {
        this.context = context;
        initPopup();
    }

    private void onGotItClicked(View view) {
        dismissReason = 1;
        popup.dismiss();
    }

    private void playAnimation(Animation animation) {
        contentView.startAnimation(animation);
    }

    public void initPopup() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.showtimes_coachmark, null);
        gotItButton = (Button) contentView.findViewById(R.id.closeCoachmark);
        gotItButton.setOnClickListener((View v) -> onGotItClicked(v));
        popup = new PopupWindow(context);
        popup.setContentView(contentView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(this);
        // With outside touch enabled, a tap outside the popup also closes it and still runs
        // onDismiss.
        popup.setOutsideTouchable(true);

    }

    public void show(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_show_top_bottom);
        popup.showAsDropDown(view, -120, 0, Gravity.CENTER);
        // The animation starts half a second after showing; the Handler posts to the calling
        // thread's looper, so show() needs a thread with one, such as the main thread.
        new Handler().postDelayed(() -> playAnimation(anim), 500);
    }

    @Override
    public void onDismiss() {
        switch (dismissReason) {
            case 1:
                AnalyticsManager.sendEvent("Showtimes coachmark", "Got it", "");
                break;
            case 2:
                AnalyticsManager.sendEvent("Showtimes coachmark", "Dismiss", "");
                break;
        }
        // Stored synchronously on every dismissal, whatever the reason.
        PreferenceUtil.putBooleanSync(context, "hide_showtimes_coachmark", true);
    }
}
