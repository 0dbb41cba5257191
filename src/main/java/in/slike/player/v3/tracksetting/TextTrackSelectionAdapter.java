/*
 * Drives the subtitle list shown as text-track choices: row 0 is a "none" entry that turns off the
 * text track type, and the other rows are bound by the base adapter and then re-checked here from
 * each track's own selection state. init must run before binding, because it supplies the player,
 * the track list and the listener that the other methods read. Each change, whether choosing a
 * track or choosing none, is pushed to the listener under the same item key 4 with the new display
 * name.
 */
package in.slike.player.v3.tracksetting;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.collect.ImmutableSet;

import in.slike.player.v3.R;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.List;

public class TextTrackSelectionAdapter extends TrackSelectionAdapter {

    @Override
    public void init(ExoPlayer player, List<TracksInfoProvider.TrackInformation> tracks, UpdateSettingsListener updateSettingsListener) {
        this.player = player;
        this.updateSettingsListener = updateSettingsListener;
        // Stops at the first track the player reports as selected; if none is selected,
        // trackSelectedIndex and selectedTrackName keep whatever values they had and the listener
        // is not called.
        for (int i = 0; i < tracks.size(); i++) {
            Log.d("TAG", "init:akskd " + tracks.get(i).isSelected() + " " + i + " " + tracks.get(i).trackName);
            if (tracks.get(i).isSelected()) {
                trackSelectedIndex = i;
                selectedTrackName = tracks.get(i).trackName;
                if (updateSettingsListener != null)
                    updateSettingsListener.updateItem(4, tracks.get(i).trackName, tracks.get(i));
                break;
            }
        }
        this.tracks = tracks;
    }

    @Override
    protected void onBindViewHolderAtOtherPosition(SubSettingViewHolder holder, TracksInfoProvider.TrackInformation track) {

    }

    @Override
    public void onBindViewHolderAtZeroPosition(SubSettingViewHolder holder) {
        holder.textView.setText(R.string.txt_none);
        // Row 0's check shows only when no listed track is selected, e.g. tracks [en (selected),
        // fr] hides it and refreshes selectedTrackName to "en".
        boolean noneSelected = true;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).isSelected()) {
                selectedTrackName = tracks.get(i).trackName;
                noneSelected = false;
                break;
            }
        }
        holder.checkView.setVisibility(noneSelected ? View.VISIBLE : View.INVISIBLE);
        // Choosing "none" disables the whole text type rather than writing a per-group override.
        holder.itemView.setOnClickListener((view) -> disableSubtitle());
    }

    @Override
    public void onTrackSelection(String trackName, TracksInfoProvider.TrackInformation track) {
        selectedTrackName = trackName;
        if (updateSettingsListener != null) updateSettingsListener.updateItem(4, trackName, track);
    }

    public void disableSubtitle() {
        // The index is reset even when there is no player, so the adapter reports no choice either
        // way.
        trackSelectedIndex = -1;
        if (player != null) {
            TrackSelectionParameters sParam = player.getTrackSelectionParameters();
            TrackSelectionParameters.Builder paramBuilder = sParam.buildUpon();
            // Keeps the types that are already disabled and adds text, so this does not re-enable
            // other types; the set ignores text if it was already in it.
            ImmutableSet.Builder<@C.TrackType Integer> disabledTrackTypes = new ImmutableSet.Builder<>();
            disabledTrackTypes.addAll(sParam.disabledTrackTypes).add(C.TRACK_TYPE_TEXT);
            paramBuilder.setDisabledTrackTypes(disabledTrackTypes.build());

            player.setTrackSelectionParameters(paramBuilder.build());
            if (updateSettingsListener != null) {
                updateSettingsListener.updateItem(4, CoreUtilsBase.getLastContextUsingReflection().getResources().getString(R.string.txt_none), null);
            }
            // From the row-0 click, tracks is never empty, because getItemCount shows no rows for
            // an empty list.
            selectedTrackName = tracks.get(0).trackName;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubSettingViewHolder holder, int position) {
        // The base bind sets the check from "override exists and selected"; this overwrites it
        // with isSelected alone, so a text track that the player picked without an override still
        // shows as checked.
        super.onBindViewHolder(holder, position);
        if (position > 0) {
              final TracksInfoProvider.TrackInformation track = tracks.get(position - 1);
            holder.checkView.setVisibility(track.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
