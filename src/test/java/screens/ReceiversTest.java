/*
 * Drives three broadcast paths through the app under Robolectric with a paused main looper and
 * checks what each one leaves behind. The share-tray test calls ShareUtil.share, takes the chooser
 * it started, fires the chooser's result IntentSender with a chosen component, and reads the
 * events the SDK recorded. The custom-tab test gets the PendingIntent that ChromeTabLauncher
 * registered for ShareBroadcastReceiver, sends it a page link, and inspects the chooser the
 * receiver started. The install-referrer test sends the referrer broadcast and reads the tracker's
 * last hit. Each test idles the looper before asserting, so that queued receivers run.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import app.home.section.ChromeTabLauncher;
import app.start.BackendRunner;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.chrometab.ShareBroadcastReceiver;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.feature.share.ShareReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import sdk.SdkCore;

/** The share receivers (the share tray's callback, the custom tab's share action) and the install-referrer receiver. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiversTest {

    @Test
    public void shareTrayReportsTheSharedPathAndTheChosenApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Screens.host();
        ShareUtil.share(host, "News/Festival", "Festival season opens", "https://example.com/a/1001", null, "top");
        // Robolectric records started activities instead of launching them, and this pops the
        // first one the host started.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is checked only for containing the link, not for being equal to it.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://example.com/a/1001"));

        // the chooser calls back with the chosen app filled in
        IntentSender callback = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // sendIntent merges this fill-in intent into the sender's own intent, so the receiver sees
        // EXTRA_CHOSEN_COMPONENT alongside whatever the share call stored.
        callback.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName(app.getPackageName(), "Share")), null, null);
        // With the looper paused, the broadcast is delivered only while it is idled.
        Screens.idle(100);
        // The first argument prints every sent event when the assertion fails.
        // "ua=share:News/Festival" carries the section path given to share.
        assertTrue(SdkCore.getInstance().sentEvents().toString(),
                SdkCore.getInstance().sentEvents().contains("ua=share:News/Festival"));
        assertTrue(SdkCore.getInstance().sentEvents().toString(),
                SdkCore.getInstance().sentEvents().contains("ua=ETimes"));
    }

    @Test
    public void customTabShareOpensTheTrayWithTheLinkLessTheAppMark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Screens.host();
        // The link ends with frmapp=yes. The assertion below expects that pair to be stripped
        // while x=1 stays.
        new ChromeTabLauncher(host).openCustomTab("https://example.com/a/1001?x=1&frmapp=yes", "Festival");
        // the tab's share item sends the pending broadcast the launcher made, with the page's link filled in
        PendingIntent share = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // FLAG_NO_CREATE only returns a pending intent that already exists, so share is null here
        // if openCustomTab registered none. FLAG_MUTABLE lets the fill-in URI become the
        // broadcast's data.
        share.send(app, 0, new Intent().setData(Uri.parse("https://example.com/a/1001?x=1&frmapp=yes")));
        Screens.idle(100);
        // The receiver starts the chooser from the application context, so it is read from the
        // application's shadow, not the host's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/a/1001?x=1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installReferrerGoesToAnalyticsAsCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers. The referrer is percent-encoded
        // once: %3D decodes to '=' and %26 to '&'.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dnews%26utm_campaign%3Dwinter"));
        Screens.idle(100);
        // The decoded referrer must appear unchanged under the "&cp" key of the tracker's last
        // hit.
        assertEquals("utm_source=news&utm_campaign=winter",
                ETimesApplication.getInstance().getTracker().lastHit().get("&cp"));
    }
}
