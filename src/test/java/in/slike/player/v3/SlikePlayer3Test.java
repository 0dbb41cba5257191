/*
 * Checks that SlikePlayer3.playMedia starts SlikePlayer3 as a service that is declared in the
 * manifest, and that the service posts a foreground notification once it starts. Robolectric runs
 * the test with a plain Application. An Activity supplies the view context and the notification
 * permission is granted. The intent that playMedia queues is then driven through the service
 * lifecycle by hand.
 */
package in.slike.player.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlikePlayer3Test {

    @Test
    public void backgroundPlaybackStartsTheDeclaredServiceWithItsMediaNotification() {
        Application app = RuntimeEnvironment.getApplication();
        CoreUtilsBase.getLastContextUsingReflection();
        // The Activity is taken through setup so the FrameLayout handed to RenderingObjects has a
        // live Activity context.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The permission is granted before playback so posting the media notification is not
        // denied on API levels that make it a runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        SlikePlayer3.playMedia(new RenderingObjects(1, new FrameLayout(activity)),
                new MediaConfig[]{new MediaConfig("3xijkl5n2p")}, new Pair<>(0, 0L), null);
        Intent started = shadowOf(app).getNextStartedService();

        assertEquals(SlikePlayer3.class.getName(), started.getComponent().getClassName());
        // A non-null resolve proves the service is declared in the manifest, not just named in the
        // intent.
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        // Builds the service from the recorded intent and runs onCreate and onStartCommand with
        // flags 0 and startId 1.
        SlikePlayer3 service = Robolectric.buildService(SlikePlayer3.class, started).create().startCommand(0, 1).get();
        // Advancing the main looper by 100 ms lets work the service posted after starting run
        // before the foreground notification is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(service.getNotificationManager());
        SlikePlayer3.stopService(app);
    }
}
