/*
 * Plays a YouTube item while offline and then a Slike item online on one LibVideoPlayerView, and
 * checks that the clip bounds in the player config shared through ConfigLoader end up at zero
 * rather than carrying over from the first item.
 */
package com.ixvevel.etimes.common.views.slikeplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvevel.etimes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.Offline;
import in.slike.player.v3core.ConfigLoader;
import slike.session.SlikeSession;
import video.player.VideoPlayItem;

/**
 * The video screens' player view, holding the player bundle those screens include in it, as the
 * screens hand it one item after another.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class LibVideoPlayerViewTest {

    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void aSlikeItemPlayedAfterAClippedYouTubeItemThatFailedOfflineIsNotClipped() {
        SlikeSession.setInitialized(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibVideoPlayerView view = new LibVideoPlayerView(activity);
        // The bundle is inflated with the view as its parent, so the bundle's widgets become
        // children of the view that plays the items.
        activity.getLayoutInflater().inflate(R.layout.lib_video_player_bundle, view);
        activity.setContentView(view);

        // Only the first item runs offline, so that item fails while the second one has the
        // network.
        Offline.offline(true);
        // This item passes 10 and 30 where the Slike item passes -1 and -1, and the asserts expect
        // the config's clip start and end at 0, not 10 and 30.
        view.play(activity, new VideoPlayItem("dQw4w9WgXcQ", VideoType.YOUTUBE, null, 10, 30));
        view.startPlayback(0);
        Offline.offline(false);
        view.play(activity, new VideoPlayItem("1xbrfe7q0z", VideoType.SLIKE, null, -1, -1));
        view.startPlayback(0);

        assertEquals(0, ConfigLoader.get().getPlayerConfig().getClipstart());
        assertEquals(0, ConfigLoader.get().getPlayerConfig().getClipend());
        // Reset runs after the asserts, so it cannot change the values they read.
        view.reset(true);
    }
}
