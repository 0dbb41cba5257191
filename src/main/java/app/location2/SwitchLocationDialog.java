/*
 * Shows a top-anchored, undimmed prompt asking whether to switch to a given city; Allow passes
 * that city to the Listener and Deny just closes. Each button records its choice in userAction
 * before dismissing so that onDismiss can log it. On close, onDismiss also stores the do-not-ask
 * flag with a timestamp when the box is checked, and stores the last-check time under a key chosen
 * by location permission.
 */
package app.location2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.utils.PermissionUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import analytics2.AnalyticsManager;

import dialog.BaseDialog;

/**
 * Asks the user whether to switch to the given city.
 */

public class SwitchLocationDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private Listener listener;
    private Context context;
    private City city;

    private TextView messageText;
    private TextView denyButton;
    private TextView allowButton;
    private CheckBox doNotAskCheckbox;
    private TextView doNotAskLabel;
    /** What the user chose before the dialog closed: 0 nothing, 1 deny, 2 allow. */
    private int userAction;

    public SwitchLocationDialog(@NonNull Context context, City c, Listener l) {
        super(context);
        // Kept because onDismiss casts it to Activity for the permission check, so it must be an
        // Activity.
        this.context = context;
        city = c;
        listener = l;
    }

    private void initViews() {
        denyButton = findViewById(R.id.dont_switch_button);
        allowButton = findViewById(R.id.allow_button);
        messageText = findViewById(R.id.message_text);
        doNotAskCheckbox = findViewById(R.id.do_not_ask_again_checkbox);
        doNotAskLabel = findViewById(R.id.do_not_ask_again_label);
        messageText.setText(String.format(getContext().getString(R.string.msg_switch_location), city.getCity_name()));
        allowButton.setText("Switch to " + city.getCity_name());
        denyButton.setOnClickListener(this::onDenyClicked);
        // Tapping the label toggles the checkbox, just as tapping the box does.
        doNotAskLabel.setOnClickListener(this::onCheckboxLabelClicked);
        allowButton.setOnClickListener(this::onAllowClicked);
        setOnDismissListener(this);
    }

    private void onDenyClicked(View v) {
        // Set before dismiss because onDismiss reads it.
        userAction = 1;
        dismiss();
    }

    private void onCheckboxLabelClicked(View v) {
        doNotAskCheckbox.setChecked(!doNotAskCheckbox.isChecked());
    }

    private void onAllowClicked(View v) {
        userAction = 2;
        // The listener runs before dismiss, while the dialog is still showing.
        listener.onSwitchConfirmed(city);
        dismiss();
    }

    @Override
    public void setupDialog() {
        super.setupDialog();
        initViews();
        Window window = getWindow();
        // Transparent, undimmed, full-width window pinned to the top of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
    }

    public void showAt(int x, int y, int w) {
        Log.d("SwitchLocationDialog", "show, x and y : " + x + ", " + y);
        super.show();
    }

    public interface Listener {
        void onSwitchConfirmed(City newCity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_location_dialog);
        // An outside tap closes the dialog with userAction still 0, which logs "dismiss".
        setCanceledOnTouchOutside(true);
        setupDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag and its time are written on every kind of close, including allow and deny.
        if (doNotAskCheckbox.isChecked()) {
            PreferenceUtil.putBoolean(context, "key_do_not_ask_again", true);
            PreferenceUtil.putLong(context, "key_do_not_ask_again_time", System.currentTimeMillis());
        }
        switch(userAction) {
            case 0:
                AnalyticsManager.sendEvent("location-popup", "dismiss", "");
                break;
            case 1:
                AnalyticsManager.sendEvent("location-popup", "deny", "");
                break;
            case 2:
                AnalyticsManager.sendEvent("location-popup", "allow", "");
                break;
        }

        String storeKey;
        // The last-check time goes to one of two keys depending on whether coarse location
        // permission is granted.
        if (PermissionUtil.isCoarseLocationGranted((Activity) context)) {
            storeKey = "location_last_check_time_key";
        } else {
            storeKey = "feed_location_last_check_time_key";
        }
        PreferenceUtil.putLongSync(context, storeKey, System.currentTimeMillis());

    }
}
