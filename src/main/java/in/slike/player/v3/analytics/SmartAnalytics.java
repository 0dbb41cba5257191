/*
 * Forwards playback and ad status to SA.sendDataNew, and records the size and duration of each
 * segment load in the player config. While isTesting is false, both sendAnalyticsData overloads
 * forward their data, and the shorter one passes a null ad status.
 */
package in.slike.player.v3.analytics;

import com.google.android.exoplayer2.source.LoadEventInfo;

import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;

public class SmartAnalytics {

    private boolean isGAEnabled;
    /**
     * Nothing in this class sets this to true, so both send methods always forward.
     */
    private boolean isTesting = false;


    public SmartAnalytics(boolean aIsGAEnabled) {
        isGAEnabled = aIsGAEnabled;

    }

    public SmartAnalytics() {
        isGAEnabled = true;

    }

    public void sendAnalyticsData(MediaConfig mediaConfig, int cdn, Status status) {
        if (!isTesting) {
            SA.get().sendDataNew(mediaConfig, status, null);
        }
    }

    public void sendTsData(LoadEventInfo loadEventInfo) {
        // Converts bytes to kilobytes by integer division, so 150000 bytes is stored as 146.
        ConfigLoader.get().getPlayerConfig().setTsSize((loadEventInfo.bytesLoaded/1024));
        ConfigLoader.get().getPlayerConfig().setTsTime(loadEventInfo.loadDurationMs);
        ConfigLoader.get().getPlayerConfig().setTsCount();
    }

    public void sendAnalyticsData(MediaConfig mediaConfig, int cdn, Status status, AdsStatus adStatus ) {
        if (!isTesting) {
            SA.get().sendDataNew(mediaConfig, status, adStatus);
        }
    }

}
