/*
 * Base list adapter for the tracks of one type, where row 0 is a subclass-defined entry and row n
 * shows tracks[n - 1]. A subclass's init supplies the player and tracks; until then player is null
 * and rows are left unbound. Tapping a track row calls selectTrack, which records the matching
 * list index and name, writes a single-track override for that track's group, re-enables its type,
 * and then calls the subclass hook onTrackSelection. selectedTrackName and trackSelectedIndex are
 * shared state that subclasses also write and that callers read through the getters.
 */
package in.slike.player.v3.tracksetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import in.slike.player.v3.R;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class TrackSelectionAdapter extends RecyclerView.Adapter<SubSettingViewHolder> {
    /**
     * Starts empty so the list shows no rows before init.
     */
    protected List<TracksInfoProvider.TrackInformation> tracks = new ArrayList<>();
    /**
     * -1 means no track chosen; otherwise an index into tracks, not a row position.
     */
    protected int trackSelectedIndex = -1;
    protected String selectedTrackName;
  protected UpdateSettingsListener updateSettingsListener;

    ExoPlayer player;

    protected TrackSelectionAdapter() {
    }

    protected void clear() {
        tracks = Collections.emptyList();
    }
    public abstract void init(ExoPlayer player, List<TracksInfoProvider.TrackInformation> tracks, UpdateSettingsListener updateSettingsListener);
    @Override
    public int getItemCount() {
        // One extra row is added for row 0 only when there are tracks: 3 tracks give 4 rows, 0
        // tracks give none, so row 0 never appears alone.
        return tracks.isEmpty() ? 0 : tracks.size() + 1;
    }

    public String getSelectedTrackName() {
        return selectedTrackName;
    }

    public int getTrackSelectedIndex() {
        return trackSelectedIndex;
    }

    public void selectTrack(TracksInfoProvider.TrackInformation track) {
        if (player == null || track == null) {
            return;
        }
       // An entry matches when both its trackIndex and its group are equal.
       for(int k=0;k<tracks.size();k++){
           if(track.trackIndex==tracks.get(k).trackIndex
                   && track.trackGroupInfo.getMediaTrackGroup().equals(tracks.get(k).trackGroupInfo.getMediaTrackGroup())){
               trackSelectedIndex=k;
               selectedTrackName=tracks.get(k).trackName;
           }
       }
        // setOverrideForType replaces any existing override of the same track type, so only one
        // group of this type is forced at a time.
        TrackSelectionParameters parameters = player.getTrackSelectionParameters();
        player.setTrackSelectionParameters(
                parameters
                        .buildUpon()
                        .setOverrideForType(
                                new TrackSelectionOverride(
                                        track.trackGroupInfo.getMediaTrackGroup(), ImmutableList.of(track.trackIndex)))
                        .setTrackTypeDisabled(track.trackGroupInfo.getType(), false)
                        .build());

        // The hook runs only after the new parameters have been handed to the player.
        onTrackSelection(track.trackName,track);
    }

    @Override
    public void onBindViewHolder(@NonNull SubSettingViewHolder holder, int position) {
        if (player == null) {
            return;
        }
        if (position == 0) {
            onBindViewHolderAtZeroPosition(holder);
        } else {
            final TracksInfoProvider.TrackInformation track = tracks.get(position - 1);
            TrackGroup trackGroup = track.trackGroupInfo.getMediaTrackGroup();
            // A row is checked only when the player holds an override for this exact group and the
            // track is also selected; a track chosen by default selection with no override shows
            // unchecked.
            boolean isTrackSelected =
                    Preconditions.checkNotNull(player)
                            .getTrackSelectionParameters()
                            .overrides
                            .get(trackGroup)
                            != null
                            && track.isSelected();
            holder.textView.setText(track.trackName);
            holder.checkView.setVisibility(isTrackSelected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(
                    view -> {
                        selectTrack(track);
                        // Row position - 1 is the list index that selectTrack() stores, so
                        // tapping tracks[0] leaves the index at 0.
                        trackSelectedIndex = position - 1;
                    });
        }
    }



    /**
     * Subclasses fill row 0 here, including its text, check mark and click behaviour.
     */
    protected abstract void onBindViewHolderAtZeroPosition(SubSettingViewHolder holder);

    protected abstract void onBindViewHolderAtOtherPosition(SubSettingViewHolder holder, TracksInfoProvider.TrackInformation track);

    protected abstract void onTrackSelection(String trackName, TracksInfoProvider.TrackInformation track);

    @NonNull
    @Override
    public SubSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved.
        View view = LayoutInflater.from(CoreUtilsBase.getLastContextUsingReflection())
                .inflate(R.layout.item_sub_setting,parent, false);
        return new SubSettingViewHolder(view);
    }
}
