/*
 * Offers a playback speed choice through a SingleSelectionDialog. The constructor fills six speed
 * labels ending in "f" and reads the current speed from the player config. showSpeedControlDialog
 * turns that speed into a list index to preselect. When OK is pressed, it maps the chosen label
 * back to a plain speed string and passes it to the callback's onSpeedControlChanged.
 */
package in.slike.player.ui.views.settings;

import android.content.Context;

import in.slike.player.ui.R;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.configs.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public class SpeedControlBuilder {
    public static final String TAG = "SlikeSpeedControl";
    /**
     * A one-element array holding the current speed without the "f". It defaults to "1.0" and is
     * overwritten from the config once, at construction.
     */
    private final String[] selectedPlayBackSpeed = {"1.0"};
    private Context mContext;
    private SingleSelectionDialog speedSelectionDialog;
    private ISettingsCallback mSpeedControlCallback;
    /**
     * The order of this list defines the dialog indices. For example, index 1 is "1.0f".
     */
    private List<String> optionItems = new ArrayList<>();

    public SpeedControlBuilder(Context context, ISettingsCallback speedControlCallback) {
        mContext = context;
        mSpeedControlCallback = speedControlCallback;
        initUI();

    }


    private void initUI() {
        setPlaybackOptionItems();

        PlayerConfig playerConfig = ConfigLoader.get().getPlayerConfig();
        if (playerConfig != null) {
            selectedPlayBackSpeed[0] = playerConfig.getSpeedModes();
        }

    }

    /**
     * Available option for video playback speed
     */
    private void setPlaybackOptionItems() {
        optionItems.add("0.5f");
        optionItems.add("1.0f");
        optionItems.add("1.5f");
        optionItems.add("2.0f");
        optionItems.add("2.5f");
        optionItems.add("3.0f");
    }


    /**
     * Speed control apply
     *
     * @param speed as String
     */
    private void setPlaybackSpeed(String speed) {
        if (mSpeedControlCallback != null) {
            mSpeedControlCallback.onSpeedControlChanged(speed);
        }
    }


    /**
     * Show dialog for playback speed
     */
    public void showSpeedControlDialog() {

        // Adds the "f" to match the labels. For example, a config value of "1.5" becomes "1.5f",
        // which is found at index 2.
        String selectedSpeed = selectedPlayBackSpeed[0] + "f";
        // When no label matches the current speed, the dialog preselects index 1, which is the 1.0
        // speed.
        int selectedId = 1;//default

        if (optionItems.contains(selectedSpeed)) {
            selectedId = optionItems.indexOf(selectedSpeed);
        }

        SingleSelectionDialog.OnClickInterface onClickInterface = new SingleSelectionDialog.OnClickInterface() {
            @Override
            public void onPositveButtonClick(int preselectIndex) {

                // The chosen index is turned back into its label, and each case drops the "f". For
                // example, index 4, "2.5f", sends "2.5".
                String selectedOption = optionItems.get(preselectIndex).toLowerCase();

                switch (selectedOption) {

                    case "0.5f":
                        setPlaybackSpeed("0.5");
                        break;
                    case "1.0f":
                        setPlaybackSpeed("1.0");
                        break;
                    case "1.5f":
                        setPlaybackSpeed("1.5");
                        break;
                    case "2.0f":
                        setPlaybackSpeed("2.0");
                        break;
                    case "2.5f":
                        setPlaybackSpeed("2.5");
                        break;
                    case "3.0f":
                        setPlaybackSpeed("3.0");
                        break;

                }


            }

            @Override
            public void onNegativeButtonClick() {

            }
        };

        int size = optionItems.size();
        CharSequence[] options = optionItems.toArray(new CharSequence[size]);
        SingleSelectionDialog.SingleSelectionDialogBuilder builder = new SingleSelectionDialog.SingleSelectionDialogBuilder(mContext);
        builder.setOptions(options);
        builder.setTitleText(mContext.getResources().getString(R.string._str_set_playback_Speed));
        builder.setPreSelected(selectedId);
        builder.setOnClickInterface(onClickInterface);

        // The dialog is created only on the first call and reused after that, so it keeps the
        // builder and preselection from that first call.
        if (speedSelectionDialog == null) {
            speedSelectionDialog = new SingleSelectionDialog(mContext, builder);
        }

        // Each call builds and shows a new AlertDialog from the stored settings.
        speedSelectionDialog.build().show();


    }
}
