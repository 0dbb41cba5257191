package in.slike.player.v3.tracksetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.utils.CoreUtilsBase;

/**
 * Shows the speed modes from PlayerConstants as a checkable list in the settings panel. The check
 * mark follows the speed mode in the player config, compared without regard to case. A tap
 * forwards the row's value to the speed listener and reports its label to the settings listener as
 * item 3. updateSelectedIndex lets a caller line up selectedIndex with a known speed, so tapping
 * that row again does not resend it.
 */
public class PlaybackSpeedAdapter extends RecyclerView.Adapter<SubSettingViewHolder> {

    private ExoPlayer player;
    private PlaybackSpeedSetListener playbackSpeedSetListener;
    /**
     * Starts at -1 so that, until updateSelectedIndex runs, the first tap on any row always
     * reaches the speed listener.
     */
    private int selectedIndex = -1;
    private final String[] playbackSpeedTexts = PlayerConstants.getSpeedModes();
    private final String[] playbackSpeeds = PlayerConstants.getSpeedModes();

    private UpdateSettingsListener updateSettingsListener;

    public PlaybackSpeedAdapter(String[] playbackSpeedTexts, String[] playbackSpeeds,
            UpdateSettingsListener updateSettingsListener,
                               PlaybackSpeedSetListener playbackSpeedSetListener) {
        this.playbackSpeedSetListener = playbackSpeedSetListener;

        this.updateSettingsListener = updateSettingsListener;
    }

    @NonNull
    @Override
    public SubSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(CoreUtilsBase.getLastContextUsingReflection()).inflate(ResourceIds.layout.item_sub_setting, parent, false);
        return new SubSettingViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return playbackSpeedTexts.length;
    }

    public String getSelectedText() {
        return ConfigLoader.get().getPlayerConfig().getSpeedModes();
    }

    /**
     * Picks the row whose value is nearest to the given speed. Every string is parsed with
     * Long.valueOf, so each must be an integer string or a NumberFormatException is thrown.
     */
    public void updateSelectedIndex(String getSpeed) {
        int position = 0;
        float minDiff = Float.MAX_VALUE;
        for(int i=0; i < playbackSpeeds.length; i++) {
            float diff = Math.abs(Long.valueOf(getSpeed) - Long.valueOf(playbackSpeeds[i]));
            // The strict comparison keeps the earlier row on a tie. For example, speed "3" against
            // "1","2","4" gives diffs 2, 1, 1, so index 1 is chosen. An empty array leaves
            // position 0.
            if (diff < minDiff) {
                position = i;
                minDiff = diff;
            }
        }
        selectedIndex = position;
    }

    @Override
    public void onBindViewHolder(@NonNull SubSettingViewHolder holder, final int i) {
        if (i < playbackSpeedTexts.length) {
            holder.textView.setText(playbackSpeedTexts[i]);
        }
        // The comparison ignores case, so a config value that differs from a label only in letter
        // case still checks that row.
        holder.checkView.setVisibility(ConfigLoader.get().getPlayerConfig().getSpeedModes().equalsIgnoreCase(playbackSpeedTexts[i]) ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(view -> {
            // Tapping the current row skips the speed listener but still reports the label as item
            // 3.
            if (i != selectedIndex) {
                playbackSpeedSetListener.setPlaybackSpeed(playbackSpeeds[i]);
                selectedIndex = i;
            }

            if (updateSettingsListener != null) {
                updateSettingsListener.updateItem(3, playbackSpeedTexts[i], null);
            }
        });
    }

    public interface PlaybackSpeedSetListener {
        void setPlaybackSpeed(String speed);
    }
}
