package sectionaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState;
import com.ixvevel.etimes.common.views.slikeplayer.BriefInlineVideoPlayerView;

import feature.Screens;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * A briefs video card whose Slike clip (four seconds, src/test/feeds/media) plays to its end, the
 * screen opened as BriefScreenTest opens it (a class of its own: the Slike player is one per
 * process, and once it has played a clip the later tests of a shared sandbox break).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BriefVideoCardTest {

    /** The places where the card draws a play control (one drawn over another of its size is one). */
    private static Set<Rect> playControls(View video) {
        Set<Rect> places = new HashSet<>();
        for (int id : new int[] {R.id.img_play_round, R.id.inline_play, R.id.play, R.id.bigPlayICon}) {
            View play = video.findViewById(id);
            if (play != null && play.isShown() && play.getWidth() > 0) {
                places.add(BriefScreenTest.box(play));
            }
        }
        return places;
    }

    @Test
    public void aSlikeVideoCardShowsOnePlayControlWhileAndAfterItsClip() {
        String slikeBaseUrl = Screens.useSlikeFeeds();
        try {
            // the card's clip plays on its own as the screen starts, and ends
            StartProgram.Screen screen = BriefScreenTest.openBriefs("feeds/brief/sections-reel.json");
            assertTrue(screen.text.toString(), BriefScreenTest.shows(screen, "Reel plays"));
            View video = screen.activity.findViewById(R.id.videoContainer);
            List<SlikePlayerMediaState> states = new CopyOnWriteArrayList<>();
            ((BriefInlineVideoPlayerView) video.findViewById(R.id.player_bundle).getParent().getParent())
                    .getMediaStateObservable().subscribe(states::add);
            assertTrue(states.toString(), Screens.waitFor(() -> states.contains(SlikePlayerMediaState.STOP), 30000));
            assertEquals(1, playControls(video).size());

            // its play control plays it again
            states.clear();
            Screens.tap(screen.activity, video.findViewById(R.id.img_play_round));
            assertTrue(Screens.waitFor(() -> states.contains(SlikePlayerMediaState.PLAYING) && !video.isLayoutRequested(), 30000));
            assertEquals(1, playControls(video).size());
            assertTrue(Screens.waitFor(() -> states.contains(SlikePlayerMediaState.STOP) && !video.isLayoutRequested(), 30000));
            assertEquals(1, playControls(video).size());
        } finally {
            Screens.dropSlikeFeeds(slikeBaseUrl);
        }
    }
}
