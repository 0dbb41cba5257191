/*
 * Builds an inline settings panel inside a host container, showing playback quality choices and
 * playback speed choices as rows of tappable text labels. build() stores the quality list and
 * callback, then inflates the panel and puts it in the container. The current choices are read
 * from the global player config and highlighted. Tapping a label passes its tag to the callback
 * and then asks the callback to dismiss. Tapping the panel outside a label clears the container
 * and reports the dismissal. The quality row is hidden when the list is empty, and the speed row
 * is hidden for live streams.
 */
package in.slike.player.ui.views.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.slike.player.ui.R;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.configs.PlayerConfig;

public class SettingsHelper {
    /**
     * Reloaded from PlayerConstants each time the panel is shown. Each entry is both a label's
     * text stem and its tag.
     */
    private String[] speedValues;

    /**
     * Set by build(). A null array adds no labels but leaves the quality section visible; only an
     * empty array hides it.
     */
    private String[] qualityValues;

    private Context mContext;
    private static final String TAG = "SettingsHelper";

    private boolean isLive;
    /**
     * Host view that the panel is placed into. When it is null, both showing and dismissing do
     * nothing.
     */
    private ViewGroup bitrateContainer;

    private ISettingsCallback mSpeedControlCallback;
    /**
     * Fallback values used when no player config is loaded. Labels whose tag matches these values
     * get the selected style.
     */
    private String lastSelectedSpeed = "1.0";
    private String lastSelectedQuality = "AUTO";

    public SettingsHelper(Context context,  ViewGroup bitrateContainer, boolean isLive) {
        this.bitrateContainer = bitrateContainer;
        this.mContext = context;
        this.isLive = isLive;
    }

    /**
     * The callback is notified only when a container exists. That is the same condition under
     * which the panel is cleared.
     */
    private void dismissSettingLayout() {
        if (bitrateContainer != null) {
            bitrateContainer.removeAllViews();
           if(mSpeedControlCallback != null) mSpeedControlCallback.onSettingDismiss();
        }
    }

    /**
     * This does not clear the container itself. Removing the panel is left to the callback's
     * onSettingDismiss.
     */
    private void setBitrateQuality(String bitRate) {
        if(mSpeedControlCallback != null) {
            mSpeedControlCallback.setBitrateQuality(bitRate);
            mSpeedControlCallback.onSettingDismiss();
        }

    }

    /**
     * Speed control apply
     *
     * @param speed as String
     */
    private void setPlaybackSpeed(String speed) {
        if (mSpeedControlCallback != null) {
            mSpeedControlCallback.onSpeedControlChanged(speed);
            mSpeedControlCallback.onSettingDismiss();
        }
    }

    /**
     * Replaces the default white text and plain background so the current choice stands out.
     */
    private void setSelectedBG(TextView v) {

        v.setBackgroundResource(R.drawable.setting_button_bg_filled_round);
        v.setTextColor(ContextCompat.getColor(mContext, R.color.setting_selected_text_color));
    }

    /**
     * Label clicks are handled by the labels themselves. Only taps on the rest of the panel reach
     * this listener and close the settings.
     */
    private void setUpUI( View v) {
        v.setOnClickListener(view -> dismissSettingLayout());
    }

    /**
     * initiate UI for speed control
     */
    private void showSpeedControl() {

        if (this.bitrateContainer != null) {

            // Inflated fresh on every show, so highlights always reflect the config at that
            // moment.
            View speedControlHolder = LayoutInflater.from(mContext).inflate(R.layout.setting_bitrate_playbackspeed_view_dynamic, null);

            LinearLayout containerQuality = speedControlHolder.findViewById(R.id.containerQuality);
            LinearLayout containerSpeedControl = speedControlHolder.findViewById(R.id.containerSpeedControl);

            // Only an empty, non-null array hides the quality section.
            if(qualityValues != null && qualityValues.length == 0){
                View qualityHolder = speedControlHolder.findViewById(R.id.rootContainerQuality);
                qualityHolder.setVisibility(View.GONE);
            }

            // Live streams cannot change speed, so the whole speed section is hidden. Its labels
            // are still built below.
            if(isLive){
                View speedContolHolder = speedControlHolder.findViewById(R.id.rootContainerSpeedControl);
                speedContolHolder.setVisibility(View.GONE);
            }

            speedValues = PlayerConstants.getSpeedModes();

            // Overrides the fallback selections with the saved modes when a config exists.
            PlayerConfig playerConfig = ConfigLoader.get().getPlayerConfig();
            if(playerConfig != null) {
                lastSelectedSpeed = playerConfig.getSpeedModes();
                lastSelectedQuality = playerConfig.getBitrateModes();
            }

            for (int i = 0; qualityValues != null && i < qualityValues.length; i++) {
                TextView tv = new TextView(mContext);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                tv.setText(qualityValues[i]);
                // IDs start at 1 in each row, so quality and speed labels reuse the same IDs in
                // separate containers.
                tv.setId(i + 1);
                tv.setTag(qualityValues[i]);
                tv.setTextSize(12);
                tv.setOnClickListener(view -> {

                    setBitrateQuality((String)view.getTag());
                });
                tv.setPadding(15, 7, 15, 7);
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins( 10, 0, 10, 0);
                tv.setLayoutParams(marginLayoutParams);

                // Case-sensitive match. For example, "AUTO" highlights only a label tagged exactly
                // "AUTO".
                if (lastSelectedQuality.equals(qualityValues[i])) {
                    setSelectedBG(tv);
                }
                containerQuality.addView(tv);

            }


            for (int i = 0; i < speedValues.length; i++) {
                TextView tv = new TextView(mContext);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                // Shows the speed followed by the speed postfix string, while the tag keeps the
                // bare speed value for the callback.
                tv.setText(String.format("%s%s", speedValues[i], mContext.getString(R.string.speed_X_postfix)));
                tv.setId(i + 1);
                tv.setTag(speedValues[i]);
                tv.setOnClickListener(view -> setPlaybackSpeed((String) view.getTag()));
                tv.setTextSize(12);
                tv.setPadding(15, 7, 15, 7);
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins( 10, 0, 10, 0);
                tv.setLayoutParams(marginLayoutParams);

                // Unlike quality, speed matching ignores case.
                if (lastSelectedSpeed.equalsIgnoreCase(speedValues[i])) {
                    setSelectedBG(tv);
                }
                containerSpeedControl.addView(tv);

            }



            // Clears any earlier panel first, so repeated shows leave only one panel in the
            // container.
            this.bitrateContainer.removeAllViews();
            this.bitrateContainer.addView(speedControlHolder);
            setUpUI(speedControlHolder);
        }


    }


    /**
     * Entry point. It must be called to show anything, because the constructor only stores the
     * container and flags.
     */
    public void build( String[] qualityValues,ISettingsCallback speedControlCallback) {

        this.mSpeedControlCallback = speedControlCallback;
        this.qualityValues = qualityValues;

        showSpeedControl();

    }
}
