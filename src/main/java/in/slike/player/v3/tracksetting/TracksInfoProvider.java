/*
 * Builds the list of choosable tracks of one type from a player's Tracks, one entry for each
 * supported track, each named by a DefaultTrackNameProvider that is created on first use and then
 * reused. Each TrackInformation keeps the Tracks.Group it came from, which selectTrack uses to
 * build overrides and which isSelected reads.
 */
package in.slike.player.v3.tracksetting;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;

import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.List;

public class TracksInfoProvider {
    @Nullable
    private  DefaultTrackNameProvider trackNameProvider;

    public ImmutableList<TrackInformation> gatherSupportedTrackInfosOfType(Tracks tracks, int trackType) {
        // Created once, on the first call, and reused on later calls; a context must already be
        // available at that point.
        if (trackNameProvider == null) {
            trackNameProvider = new DefaultTrackNameProvider(CoreUtilsBase.getLastContextUsingReflection().getResources());
        }
        ImmutableList.Builder<TrackInformation> trackInfos = new ImmutableList.Builder<>();
        List<Tracks.Group> trackGroups = tracks.getGroups();
        // Entries follow group order, then track index; unsupported tracks are skipped, so list
        // positions need not match track indices, e.g. a group whose track 1 is unsupported yields
        // tracks 0 and 2 at positions 0 and 1.
        for (int groupIndex = 0; groupIndex < trackGroups.size(); groupIndex++) {
            Tracks.Group trackGroup = trackGroups.get(groupIndex);
            if (trackGroup.getType() == trackType) {
                TrackGroup mediaTrackGroup = trackGroup.getMediaTrackGroup();
                for (int trackIndex = 0; trackIndex < mediaTrackGroup.length; trackIndex++) {
                    if (trackGroup.isTrackSupported(trackIndex)) {
                        String trackName = trackNameProvider.getTrackName(mediaTrackGroup.getFormat(trackIndex));
                        trackInfos.add(new TrackInformation(tracks, groupIndex, trackIndex, trackName));
                    }
                }
            }
        }
        // The result is empty when no group has the requested type, and the adapters then show no
        // rows.
        return trackInfos.build();
    }
    public static final class TrackInformation {
        public final Tracks.Group trackGroupInfo;
        /** Track index in the associated {@link TrackGroup}. */
        public final int trackIndex;
        /** Track name to be displayed to the user. */
        public final String trackName;

        public TrackInformation(Tracks tracks, int trackGroupIndex, int trackIndex, String trackName) {
            // The group is taken from the Tracks passed in, so isSelected reports selection as it
            // was in that Tracks snapshot.
            this.trackGroupInfo = tracks.getGroups().get(trackGroupIndex);
            this.trackIndex = trackIndex;
            this.trackName = trackName;
        }

        public boolean isSelected() {
            return trackGroupInfo.isTrackSelected(trackIndex);
        }
    }
}
