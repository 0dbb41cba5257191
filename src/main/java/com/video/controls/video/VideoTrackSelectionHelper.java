/*
 * Lists the video qualities a player can switch between. getVideoTracks finds the video renderer
 * in the selector's current mapping and hands its track groups to getTracksForRenderer. That
 * method keeps handled tracks from adaptive groups, sorts them with HEIGHT_BITRATE_COMPARATOR and
 * trims them to one track per height. The result is headed by a TrackInfo with no format, and each
 * TrackInfo records the renderer, group and track indices that locate its track.
 */
package com.video.controls.video;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class VideoTrackSelectionHelper {

    public ArrayList<TrackInfo> getVideoTracks(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
        ArrayList<TrackInfo> arrayListData = null;
        // Stays -1 when no renderer qualifies, and the head entry then carries -1 as its renderer
        // index.
        int videoRendererIndex = -1;

        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();


        // The null check sits in the loop condition, so with no current mapping the loop never
        // runs and only the head entry is returned.
        for (int i = 0; currentMappedTrackInfo != null &&
                i < currentMappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = currentMappedTrackInfo.getTrackGroups(i);
            // Renderers with no track groups are skipped; if several video renderers have groups,
            // the last one overwrites both the index and the list.
            if (trackGroups.length != 0) {
                switch (player.getRendererType(i)) {
                    case C.TRACK_TYPE_VIDEO:
                        videoRendererIndex = i;
                        arrayListData = getTracksForRenderer(trackSelector.getCurrentMappedTrackInfo(), i, trackGroups);
                        break;
                    default:
                        break;
                }
            }
        }

        // A new empty list is used when no video renderer was found, so the caller always gets at
        // least the head entry.
        if (arrayListData == null) {
            arrayListData = new ArrayList<>();
        }
        // Entry without a format, always at the head of the list
        arrayListData.add(0, new TrackInfo(null, videoRendererIndex, -1, -1));


        return arrayListData;
    }


    public ArrayList<TrackInfo> getTracksForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                                                     int rendererIndex, TrackGroupArray groups) {
        ArrayList<TrackInfo> arrayListData = new ArrayList<>();

        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            // A group is kept only if the renderer can adapt within it and it holds more than one
            // track, so a single-track group adds nothing.
            if (mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false) != 0 && groups.get(groupIndex).length > 1) {
                TrackGroup group = groups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    // Tracks whose support is anything other than FORMAT_HANDLED are dropped.
                    if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == RendererCapabilities.FORMAT_HANDLED) {
                        arrayListData.add(new TrackInfo(group.getFormat(trackIndex), rendererIndex, groupIndex, trackIndex));
                    }
                }
            }
        }
        // Sorting must come before the trim below, which needs equal heights side by side in
        // ascending bitrate.
        Collections.sort(arrayListData, HEIGHT_BITRATE_COMPARATOR);

        // After sorting, keep only the highest-bitrate track of each height
        for (int i = 0; i < arrayListData.size() - 1; ) {
            // The index advances only when heights differ; on a match, the lower-bitrate track at
            // i is removed. For 360p tracks at 500k and 800k followed by 720p at 2M, the 500k
            // entry is removed, leaving 360p at 800k and 720p at 2M. An empty list skips the loop
            // because size minus one is negative.
            if (arrayListData.get(i).format.height == arrayListData.get(i + 1).format.height) {
                arrayListData.remove(i);
            } else {
                i++;
            }
        }
        return arrayListData;
    }


    /**
     * Orders by ascending height, breaking ties by ascending bitrate. Both values are read from
     * format, so every compared entry needs a non-null format; the formatless head entry is added
     * only after sorting.
     */
    public static Comparator<TrackInfo> HEIGHT_BITRATE_COMPARATOR =
            new Comparator<TrackInfo>() {
                @Override
                public int compare(TrackInfo o1, TrackInfo o2) {
                    if (o1.format.height == o2.format.height) {
                        return o1.format.bitrate == o2.format.bitrate ? 0 : o1.format.bitrate > o2.format.bitrate ? 1 : -1;
                    } else {
                        return o1.format.height > o2.format.height ? 1 : -1;
                    }
                }
            };


    /**
     * An inner, non-static class, so each TrackInfo belongs to a helper instance; groupIndex and
     * trackIndex are -1 for the formatless head entry.
     */
    public class TrackInfo {
        Format format;
        int rendererIndex;
        int groupIndex;
        int trackIndex;

        public TrackInfo(Format format, int rendererIndex, int groupIndex, int trackIndex) {
            this.format = format;
            this.rendererIndex = rendererIndex;
            this.groupIndex = groupIndex;
            this.trackIndex = trackIndex;
        }
    }
}
