/*
 * Shows the bitrate modes from PlayerConstants as a checkable list in the settings panel. The
 * check mark follows the bitrate mode currently held in the player config, not the last row
 * tapped. A tap forwards the row's value to the quality listener and reports the row's label to
 * the settings listener as item 2.
 */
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

public class PlaybackQualityAdapter extends RecyclerView.Adapter<SubSettingViewHolder> {

    private ExoPlayer player;
    private PlaybackQualitySetListener playbackQualitySetListener;
    /**
     * Starts at -1 so the first tap on any row always reaches the quality listener.
     */
    private int selectedIndex = -1;
    /**
     * Labels and values both come from getBitrateValues, so each row's label text is also the
     * value sent to the listener.
     */
    private final String[] playbackqualityTexts = PlayerConstants.getBitrateValues();
    private final String[] playbackqualitys = PlayerConstants.getBitrateValues();
    private UpdateSettingsListener updateSettingsListener;

    public PlaybackQualityAdapter(String[] playbackqualityTexts, String[] playbackqualitys,
                                  UpdateSettingsListener updateSettingsListener,
                                  PlaybackQualitySetListener playbackQualitySetListener) {
        this.playbackQualitySetListener = playbackQualitySetListener;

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
        return playbackqualityTexts.length;
    }

    /**
     * Reads the configured mode each time rather than tracking taps, so it always matches what the
     * config holds.
     */
    public String getSelectedText() {
        return ConfigLoader.get().getPlayerConfig().getBitrateModes();
    }

    @Override
    public void onBindViewHolder(@NonNull SubSettingViewHolder holder, final int i) {
        if (i < playbackqualityTexts.length) {
            holder.textView.setText(playbackqualityTexts[i]);
        }
        // The match against the config is exact and case-sensitive. A config value spelled
        // differently from every label leaves no row checked.
        holder.checkView.setVisibility(ConfigLoader.get().getPlayerConfig().getBitrateModes().equals(playbackqualityTexts[i]) ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(view -> {
            // Tapping the already-selected row skips the quality listener but still reports the
            // label, so the panel entry is refreshed either way.
            if (i != selectedIndex) {
                playbackQualitySetListener.setPlaybackquality(playbackqualitys[i]);
                selectedIndex = i;
            }

            if (updateSettingsListener != null) {
                updateSettingsListener.updateItem(2, playbackqualityTexts[i], null);
            }
        });
    }

    public interface PlaybackQualitySetListener {
        void setPlaybackquality(String quality);
    }
}
