/*
 * Holds a mutable snapshot of player state for analytics. Fields default to neutral values, and
 * -10 marks currentState and sourceType as unset. The copy constructor duplicates every field
 * except csb, making a new SAException for any error. toString prints "--" for unset state, unset
 * source and no error.
 */
package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

import java.util.Locale;

public final class Status {
    /**
     * The copy constructor doesn't copy this field, so a copy starts at 0 and the caller must set
     * it afterwards, as sendResidue does.
     */
    short csb;
    public String id = "";
    public long position = 0;
    public long duration = 0;
    public int muted = 0;
    public float volume = 0.0f;
    public int mediaDataLoadTime = 0;
    public int mediaLoadTime = 0;
    public int replayCount = 0;
    public int currentState = -10;
    public int sourceType = -10;
    public SAException error = null;
    public int playerType = 0;
    public int networkType = 0;
    public int isAudio = -1;
    public long timestamp = 0;
    public int hasAds = 0;
    public int width = 0;
    public int height = 0;
    public int playedPerc = 0;

    @Override
    public String toString() {
        // Output omits csb, timestamp and playedPerc. State and source names come from
        // PlayerConstants only when set.
        return String.format(Locale.getDefault(), "id=%s, pos=%d, dur=%d, muted=%d, vol=%f, mdlt=%d, mlt=%d, rc=%d, state=%s, source=%s, player=%d, err=%s, nt=%d, audio=%d, ad=%d, w=%d, h=%d", this.id, Long.valueOf(this.position), Long.valueOf(this.duration), Integer.valueOf(this.muted), Float.valueOf(this.volume), Integer.valueOf(this.mediaDataLoadTime), Integer.valueOf(this.mediaLoadTime), Integer.valueOf(this.replayCount), this.currentState == -10 ? "--" : PlayerConstants.getPlayerStateName(this.currentState), this.sourceType == -10 ? "--" : PlayerConstants.getVideoSourceType(this.sourceType), Integer.valueOf(this.playerType), this.error != null ? this.error.toString() : "--", Integer.valueOf(this.networkType), Integer.valueOf(this.isAudio), Integer.valueOf(this.hasAds), Integer.valueOf(this.width), Integer.valueOf(this.height));
    }

    /**
     * The error is rebuilt with SAException's copy constructor, so the two statuses don't share
     * one exception object. A null argument throws.
     */
    public Status(Status status) {
        this.id = status.id;
        this.position = status.position;
        this.duration = status.duration;
        this.muted = status.muted;
        this.volume = status.volume;
        this.mediaDataLoadTime = status.mediaDataLoadTime;
        this.mediaLoadTime = status.mediaLoadTime;
        this.replayCount = status.replayCount;
        this.currentState = status.currentState;
        this.sourceType = status.sourceType;
        this.error = status.error == null ? null : new SAException(status.error);
        this.networkType = status.networkType;
        this.isAudio = status.isAudio;
        this.timestamp = status.timestamp;
        this.hasAds = status.hasAds;
        this.width = status.width;
        this.height = status.height;
        this.playerType = status.playerType;
        this.playedPerc = status.playedPerc;
    }

    public Status() {
    }
}
