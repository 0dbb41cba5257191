/*
 * Groups the playable formats of one renderer into LOW, MEDIUM and HIGH buckets and applies a
 * chosen bucket to the DefaultTrackSelector as a selection override. Choosing AUTO clears all
 * overrides instead. calcBitrates reads the selector's current mapped track info, collects fully
 * supported formats into btrList, and bucketing turns them into overrides stored in sorMap. A
 * non-empty btrList means the buckets are already computed, so the public getters rebuild only
 * after setBucket or clearBitrates empties it. getAvailableBitrates turns the sorMap keys into
 * localized labels, and hasCaptionsAvailable caches the renderer type it finds.
 */
package in.slike.player.v3.player;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class BitrateHelper {

    /**
     * Renderer whose tracks are bucketed and overridden; defaults to 0 and changes only through
     * setRendererIndex.
     */
    private int rendererIndex = 0;
    private String TAG = "BitrateHelper";
    /**
     * Fully supported formats of rendererIndex; when empty, the next calcBitrates rebuilds the
     * buckets.
     */
    private ArrayList<BitrateData> btrList = new ArrayList<>();
    /**
     * Upper-case bucket name to override; replaced by an empty map when the stream type is 3.
     */
    private HashMap<String, DefaultTrackSelector.SelectionOverride> sorMap = new HashMap<>();

    /**
     * Last override applied by updateBitrate, used to skip re-applying an equal one; null after
     * AUTO or clearBitrates.
     */
    private DefaultTrackSelector.SelectionOverride override = null;
    private final ExoTrackSelection.Factory adaptiveSelFactory;
    /**
     * Stays -1 until hasCaptionsAvailable reads a renderer type; after that it holds the last type
     * read.
     */
    private int nTextType = -1;

    /**
     * Track groups from the last calcBitrates; used to read back the applied override.
     */
    private TrackGroupArray trackGroups = null;
    private final DefaultTrackSelector selector;
    private DefaultTrackSelector.SelectionOverride selectionOverride;

    // EXPECTS object to be never null when called
    public BitrateHelper(@NonNull DefaultTrackSelector selector, @NonNull ExoTrackSelection.Factory adSelFact) {
        this.selector = selector;
        this.adaptiveSelFactory = adSelFact;
    }

    /**
     * Removes every selector override, so track selection returns to adaptive, and empties the
     * lists so the next getter recomputes.
     */
    public void clearBitrates() {

        btrList.clear();
        sorMap.clear();
        override = null;
        selector.setParameters(selector.buildUponParameters().clearSelectionOverrides().build());
        nTextType = -1;
    }

    /**
     * Always recomputes from the current track info, because it empties btrList first. Names with
     * no matching bucket leave the selection unchanged. The method returns false in every case.
     */
    public boolean setBucket(String bitrate) {


        btrList.clear();
        sorMap.clear();
        calcBitrates(selector.getCurrentMappedTrackInfo());

        // The comparison ignores case, so "auto" and "Auto" also clear the overrides.
        if(bitrate.equalsIgnoreCase("AUTO".toUpperCase())){
            if(selector != null){
                selector.setParameters(selector.buildUponParameters().clearSelectionOverrides().build());
                this.override = null;
            }
        }else{
            DefaultTrackSelector.SelectionOverride override = null;
            // The name is upper-cased before lookup, so "low" finds the "LOW" bucket.
            if(sorMap != null && sorMap.containsKey(bitrate.toUpperCase())){
                override = sorMap.get(bitrate.toUpperCase());
            }
            if(override != null){
                updateBitrate(override);
            }
        }

        return false;
    }

    /**
     * Does nothing while btrList already holds formats or the track info is null. Any exception
     * during collection or bucketing runs clearBitrates, which also strips the selector's
     * overrides.
     */
    private void calcBitrates(MappingTrackSelector.MappedTrackInfo mInfo) {

        if (btrList.isEmpty()) {

            if (mInfo == null) {
                return;
            }

            try {
                trackGroups = mInfo.getTrackGroups(rendererIndex);

                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    TrackGroup trackGroup = trackGroups.get(groupIndex);
                    if (trackGroup != null) {
                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            Format format = trackGroup.getFormat(trackIndex);
                            if (format != null) {
                                // 4: format fully supported by the renderer
                                if (mInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == 4)
                                    btrList.add(new BitrateData(groupIndex, trackIndex, format));
                            }
                        }

                    }
                }
                // Runs only after every group of the renderer has been scanned without error.
                bucketing();
            } catch (Exception e) {
                clearBitrates();
            }
        }
    }

    /**
     * Only tracks from the first group that gets a bucket are used; tracks from later groups are
     * skipped. Bucket rules for the non-mp4 case: at least 360p and at least 450 kbps is MEDIUM if
     * the height is 360 to 480 or the bitrate is 450 to 800 kbps, otherwise HIGH; everything else
     * is LOW. For example, 720p at 1500 kbps is HIGH, 1080p at 600 kbps is MEDIUM because the
     * bitrate test matches first, and 360p at 300 kbps is LOW.
     */
    private void bucketing() {

        ArrayList<Integer> lowBucketList = new ArrayList<>();
        ArrayList<Integer> mediumBucketList = new ArrayList<>();
        ArrayList<Integer> highBucketList = new ArrayList<>();

        // -99 means that no group has been chosen yet.
        int groupIndex = -99;
        boolean isMedia = isMediaMp4();

        for (BitrateData groupBitrateData : btrList) {

            if (groupIndex != -99 && groupBitrateData.groupIndex != groupIndex)
                continue;

            // Format.bitrate is in bits per second, so this gives kbps. An unknown bitrate (-1)
            // becomes 0, which puts a non-mp4 track in LOW.
            int tempBr = groupBitrateData.format.bitrate / 1000;
            int resH = groupBitrateData.format.height;

            // When isMedia is true only the height counts: 360 to 480 is MEDIUM, above 480 is
            // HIGH, below 360 is LOW.
            if (resH >= 360 && (isMedia || tempBr >= 450)) {
                if ((resH <= 480 && resH >= 360) || (!isMedia && tempBr <= 800 && tempBr >= 450)) {
//                    MEDIUM
                    groupIndex = groupBitrateData.groupIndex;
                    mediumBucketList.add(groupBitrateData.trackeIndex);
                } else if (resH > 480 || (!isMedia && tempBr > 800)) {
//                    HIGH
                    groupIndex = groupBitrateData.groupIndex;
                    highBucketList.add(groupBitrateData.trackeIndex);
                }
            } else {
//                LOW
                groupIndex = groupBitrateData.groupIndex;
                lowBucketList.add(groupBitrateData.trackeIndex);
            }
        }

        int[] lowBuckets = convertIntegers(lowBucketList);
        int[] mediumBuckets = convertIntegers(mediumBucketList);
        int[] highBuckets = convertIntegers(highBucketList);

        DefaultTrackSelector.SelectionOverride low = null;
        DefaultTrackSelector.SelectionOverride medium = null;
        DefaultTrackSelector.SelectionOverride high = null;

        // Each bucket's override points at the single group chosen in the loop, listing the track
        // indices in that bucket.
        if (lowBuckets != null && lowBuckets.length > 0)
            low = new DefaultTrackSelector.SelectionOverride(groupIndex, lowBuckets);

        // Keys are only ever added here, so a bucket found earlier stays until the map is
        // cleared or replaced.
        if (low != null) {
            sorMap.put("LOW".toUpperCase(), low);
            low = null;
        }

        if (mediumBuckets != null && mediumBuckets.length > 0)
            medium = new DefaultTrackSelector.SelectionOverride(groupIndex, mediumBuckets);

        if (medium != null) {
            sorMap.put("MEDIUM".toUpperCase(), medium);
            medium = null;
        }

        if (highBuckets != null && highBuckets.length > 0) {
            high = new DefaultTrackSelector.SelectionOverride(groupIndex, highBuckets);
        }

        if (high != null) {
            sorMap.put("HIGH".toUpperCase(), high);
            high = null;
        }

        // For stream type 3 no bucket is offered. btrList stays filled, so this empty map persists
        // until the lists are cleared.
        if(isMedia){
            sorMap = new HashMap<>();
        }
    }


    /**
     * Returns the live map, not a copy, so changes made by callers affect later lookups.
     */
    public HashMap<String, DefaultTrackSelector.SelectionOverride> getSorMap() {
        calcBitrates(selector.getCurrentMappedTrackInfo());
        return sorMap;
    }

    /**
     * Applies the override against the current track groups of rendererIndex and skips it if it
     * equals the last one applied. Returns true once setParameters has run. Exceptions are
     * swallowed, including one from the read-back after a successful update.
     */
    private boolean updateBitrate(DefaultTrackSelector.SelectionOverride override) {

        boolean didUpdate = false;
        if (override != null) {
            try {
                if (!override.equals(this.override)) {
                    selector.setParameters(selector.buildUponParameters().setSelectionOverride(rendererIndex, selector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex), override).build());
                    this.override = override;
                    didUpdate = true;
                }

                selectionOverride = selector.getParameters().getSelectionOverride(rendererIndex, trackGroups);
            } catch (Exception ignored) {
            }
        }

        return didUpdate;
    }

    public ExoTrackSelection.Factory getSelectorFactory() {
        return adaptiveSelFactory;
    }

    public DefaultTrackSelector getSelector() {
        return selector;
    }

    /**
     * Example: LOW and HIGH present gives [Auto, Low, High]; only MEDIUM gives [Medium] with no
     * Auto; no buckets gives an empty array.
     */
    public String[] getAvailableBitrates(IMediaStatus status) {
        calcBitrates(selector.getCurrentMappedTrackInfo());
        ArrayList<String> labels = new ArrayList<>();

        if (sorMap.containsKey("LOW".toUpperCase()))
            labels.add(CoreUtilsBase.getMsg(status, ResourceIds.string.low_bitrate));
        if (sorMap.containsKey("MEDIUM".toUpperCase()))
            labels.add(CoreUtilsBase.getMsg(status,ResourceIds.string.medium_bitrate));
        if (sorMap.containsKey("HIGH".toUpperCase()))
            labels.add(CoreUtilsBase.getMsg(status, ResourceIds.string.high_bitrate));
        if (labels.size() > 1) {
            labels.add(0, CoreUtilsBase.getMsg(status,ResourceIds.string.auto_bitrate));
        }
        if (labels.size() == 0)
            return new String[0];
        return labels.toArray(new String[0]);
    }

    /**
     * Returns false while there is no track info, even if a text renderer was found earlier.
     */
    public boolean hasCaptionsAvailable(ExoPlayer player) {

        MappingTrackSelector.MappedTrackInfo trackInfo = selector.getCurrentMappedTrackInfo();
        if (trackInfo == null) return false;

        // A text renderer found on an earlier call short-circuits the scan.
        if (nTextType == C.TRACK_TYPE_TEXT) return true;

        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            TrackGroupArray group = trackInfo.getTrackGroups(i);
            // Checks only renderers with at least one track group, overwriting nTextType with each
            // renderer type it reads.
            if (group != null && group.length != 0 && (nTextType = player.getRendererType(i)) == C.TRACK_TYPE_TEXT)
                return true;
        }

        return false;
    }

    /**
     * True when the current media's stream type is 3. A missing current config throws
     * NullPointerException, which calcBitrates catches and answers by clearing the bitrates.
     */
    private boolean isMediaMp4() {
        MediaConfig current = SlikePlayer2.get().getCurrent();
        Objects.requireNonNull(current);
        return current.getStreamType() == 3;
    }

    /**
     * Unboxes each element in order into a new array of the same size.
     */
    private int[] convertIntegers(ArrayList<Integer> integers) {
        int size = integers.size();
        int[] ret = new int[size];
        for (int i = 0; i < size; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    /**
     * Returns a copy of the tracks of {@code override} with {@code addedTrack} added.
     *
     * @param override   The override holding the selected tracks.
     * @param addedTrack The added track.
     * @return The resulting array.
     */
    private int[] getTracksAdding(DefaultTrackSelector.SelectionOverride override, int addedTrack) {
        int[] tracks = override.tracks;
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = addedTrack;
        return tracks;
    }

    /**
     * Stores an override whose group index is the rendererIndex argument, without pushing it to
     * the selector.
     */
    private void setOverride(int rendererIndex,
                             int[] tracks, boolean enableRandomAdaptation) {
        override = new DefaultTrackSelector.SelectionOverride(rendererIndex, tracks);
    }

    /**
     * Maps the video, audio and text track type constants to readable names; any other value gives
     * "Invalid track type".
     */
    private String trackTypeToName(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return "TRACK_TYPE_VIDEO";
            case C.TRACK_TYPE_AUDIO:
                return "TRACK_TYPE_AUDIO";
            case C.TRACK_TYPE_TEXT:
                return "TRACK_TYPE_TEXT";
            default:
                return "Invalid track type";
        }
    }

    /**
     * Does not clear btrList, so buckets computed for the previous renderer stay until setBucket
     * or clearBitrates runs.
     */
    public void setRendererIndex(int rendererIndex) {
        this.rendererIndex = rendererIndex;
    }

    /**
     * One supported track: its group and track position within rendererIndex, plus its format.
     */
    class BitrateData {

        int groupIndex, trackeIndex;
        public Format format;

        BitrateData(int groupIndex, int trackeIndex, Format format) {
            this.groupIndex = groupIndex;
            this.trackeIndex = trackeIndex;
            this.format = format;
        }
    }
}
