/*
 * Drives the audio-track list in the settings panel on top of the shared track selection adapter.
 * init stores the player, track list and listener, then picks the label to show as current: the
 * localized "Auto" text, or the first selected track's name when an override applies. Row zero is
 * the "Auto" entry. Its check mark reflects the player's current track selection parameters, and
 * tapping it hands audio choice back to the player. Both that tap and onTrackSelection report the
 * new label to the listener as item 1. init must run before any binding, because binding and
 * clicks read the player and tracks it stores.
 */
package in.slike.player.v3.tracksetting;

import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.List;

public class AudioTrackSelectionAdapter extends TrackSelectionAdapter {


    /**
     * Returns true as soon as any listed track's group has an entry in the override map. Overrides
     * on groups outside the list are ignored, and an empty list gives false.
     */
    private boolean hasSelectionOverride(TrackSelectionParameters trackSelectionParameters) {

        for (int ii = 0; ii < tracks.size(); ii++) {
            TrackGroup trackGroup = tracks.get(ii).trackGroupInfo.getMediaTrackGroup();
            TrackSelectionOverride override = trackSelectionParameters.overrides.get(trackGroup);
            if (override != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(ExoPlayer player, List<TracksInfoProvider.TrackInformation> tracks, UpdateSettingsListener updateSettingsListener) {
        this.updateSettingsListener = updateSettingsListener;
        this.player = player;
        this.tracks = tracks;

        // checkNotNull throws here when no player is given, so a missing player fails in init
        // rather than later during binding.
        TrackSelectionParameters trackSelectionParameters = Assertions.checkNotNull(player).getTrackSelectionParameters();
        // With no tracks nothing can be overridden, so the label is the localized "Auto" text.
        if (tracks.isEmpty()){
            selectedTrackName = CoreUtilsBase.getLastContextUsingReflection().getResources().getString(ResourceIds.string.txt_auto);
        }else{
            if (hasSelectionOverride(trackSelectionParameters)){
                for (int i = 0; i < tracks.size(); i++) {
                    TracksInfoProvider.TrackInformation trackInfo = tracks.get(i);
                    // The first flagged track wins. If none is flagged, selectedTrackName keeps
                    // whatever value it held before.
                    if (trackInfo.isSelected()){
                        selectedTrackName = trackInfo.trackName;
                        break;
                    }
                }
            }else {
                selectedTrackName = CoreUtilsBase.getLastContextUsingReflection().getResources().getString(ResourceIds.string.txt_auto);
            }
        }
    }

    /**
     * Rows after the Auto entry get no extra binding in this adapter.
     */
    @Override
    protected void onBindViewHolderAtOtherPosition(SubSettingViewHolder holder, TracksInfoProvider.TrackInformation trackInformation) {

    }

    @Override
    public void onBindViewHolderAtZeroPosition(SubSettingViewHolder holder) {
        holder.textView.setText(ResourceIds.string.txt_auto);
        TrackSelectionParameters trackSelectionParameters = Assertions.checkNotNull(player).getTrackSelectionParameters();
        boolean hasSelectionOverride = hasSelectionOverride(trackSelectionParameters);
        // For example, once a specific audio track is chosen its group has an override, so Auto is
        // unchecked. After Auto is tapped the overrides are gone and its check shows again.
        holder.checkView.setVisibility(hasSelectionOverride ? View.INVISIBLE:View.VISIBLE);
        holder.itemView.setOnClickListener(view -> {
            if (player == null) {
                return;
            }
            // "Auto" entry: drop any audio override and let the player choose
            TrackSelectionParameters trackSelectionParameters1 = player.getTrackSelectionParameters();
            // Clearing only the audio overrides leaves other track types untouched. Re-enabling
            // the audio type makes sure audio is not left switched off.
            Util.castNonNull(player)
                    .setTrackSelectionParameters(
                            trackSelectionParameters1
                                    .buildUpon()
                                    .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                                    .build());
            selectedTrackName = CoreUtilsBase.getLastContextUsingReflection().getResources().getString(ResourceIds.string.txt_auto);

            if (updateSettingsListener != null) {
                // Item 1 is the slot this adapter reports to; quality uses 2 and speed uses 3. The
                // first track goes along as the accompanying track info.
                updateSettingsListener.updateItem(1, CoreUtilsBase.getLastContextUsingReflection().getResources().getString(ResourceIds.string.txt_auto), tracks.get(0));
            }

        });
    }

    /**
     * Called when a specific audio track is chosen. It records the name so later lookups show it,
     * then reports it as item 1.
     */
    @Override
    public void onTrackSelection(String selectedTrackName, TracksInfoProvider.TrackInformation trackInformation) {
        this.selectedTrackName = selectedTrackName;

        if (updateSettingsListener != null) {
            updateSettingsListener.updateItem(1, selectedTrackName, trackInformation);
        }
    }
}
