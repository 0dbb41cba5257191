/*
 * Tests ImaAdEngineImp.tryToPlayAd for a pre-roll when no ad arrives. An ads config with a default
 * pre list is applied first, and the engine must add one view to the ad container while the
 * request is open. It must then report a failure followed by a success status, leaving the ad
 * container empty. The second test checks that a tag with no query shows up unchanged at the end
 * of the error message. The main looper is advanced in 20 ms steps until two results arrive or 100
 * steps have passed.
 */
package in.slike.player.v3core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.slike.player.v3.ads.ImaAdEngineImp;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ImaPreRollTest {

    @Test
    public void preRollIsRequestedInTheAdContainerAndHandsBackToContentWhenNoAdComes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ads config is applied before the engine is built. The engine is expected to take the
        // default pre list from it, and the callback is ignored.
        CLWorker.applySettingConfig(new CLWorker(), "{\"settings\":{\"packageName\":\"test\"},\"ads\":{\"default\":{\"pre\":"
                        + "[\"preroll1\",\"https://pubads.g.doubleclick.net/gampad/ads?iu=/1/video&sz=640x480\"]}}}",
                activity, (config, error) -> { });
        FrameLayout container = new FrameLayout(activity);
        FrameLayout adContainer = new FrameLayout(activity);
        RenderingObjects renderingObjects = new RenderingObjects(1, container);
        // The ad view goes into adContainer rather than the content container, and that
        // container's children are what get counted.
        renderingObjects.adContainer = adContainer;
        List<Object[]> results = new ArrayList<>();
        List<Integer> childrenWhileRequesting = new ArrayList<>();

        new ImaAdEngineImp(activity).tryToPlayAd(new MediaConfig("4xmnop3r8s"), renderingObjects, 1, 0L, null,
                (status, actionNo, obj, exception) -> results.add(new Object[]{status, actionNo, exception}));
        // The child count is read right after the call, before the looper runs, so it shows the
        // view added while the request is still open.
        childrenWhileRequesting.add(adContainer.getChildCount());
        // The loop stops as soon as two results are in, and at most 100 × 20 ms = 2000 ms of
        // looper time passes.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(List.of(1), childrenWhileRequesting);
        assertEquals(2, results.size());
        // The first result is the failure: status false, action 57 and an SAException with code
        // 1005.
        assertFalse((Boolean) results.get(0)[0]);
        assertEquals(57, results.get(0)[1]);
        assertEquals(1005, ((SAException) results.get(0)[2]).getCode());
        // then the ad is torn down and the content goes on
        assertTrue((Boolean) results.get(1)[0]);
        // Once content resumes, the view added for the request must be gone.
        assertTrue(adContainer.getChildCount() == 0);
    }

    @Test
    public void aPreRollTagWithoutAQueryIsRequestedAsItStands() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CLWorker.applySettingConfig(new CLWorker(), "{\"settings\":{\"packageName\":\"test\"},\"ads\":{\"default\":{\"pre\":"
                        + "[\"preroll1\",\"https://pubads.g.doubleclick.net/gampad/ads\"]}}}",
                activity, (config, error) -> { });
        RenderingObjects renderingObjects = new RenderingObjects(1, new FrameLayout(activity));
        renderingObjects.adContainer = new FrameLayout(activity);
        List<Object[]> results = new ArrayList<>();

        new ImaAdEngineImp(activity).tryToPlayAd(new MediaConfig("4xmnop3r8s"), renderingObjects, 1, 0L, null,
                (status, actionNo, obj, exception) -> results.add(new Object[]{status, actionNo, exception}));
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(2, results.size());
        assertEquals(1005, ((SAException) results.get(0)[2]).getCode());
        // The error message must end with the tag exactly as configured, so nothing was appended
        // to it before the request.
        assertTrue(((SAException) results.get(0)[2]).getMessage().endsWith("https://pubads.g.doubleclick.net/gampad/ads"));
        assertTrue((Boolean) results.get(1)[0]);
    }
}
