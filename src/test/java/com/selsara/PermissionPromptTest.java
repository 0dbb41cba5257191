package com.selsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.di.AppComponent;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;

import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.activities.SplashActivity;
import com.seldelix.library.notifications.NotificationPermissionManager;

import feature.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import theme.R;

/**
 * The notification-permission prompt as the program runs it: the splash marks it due, Home asks the
 * push SDK through the app's gateway, and the SDK opens its proxy activity, which asks the system;
 * and the SDK's own popup before that ask, in its full-screen template.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionPromptTest {

    private static Intent next(Activity activity) {
        // settle gives up after 3 s of an idle main looper; Home's prompt waits for the SDK's start
        // on a thread of its own, which a loaded machine may take longer over.
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            next = StartProgram.settle(activity);
        }
        assertTrue("nothing was started from " + activity.getClass().getSimpleName(), next != null);
        return next;
    }

    @Test
    public void homeAsksForTheNotificationPermissionThroughTheProxy() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent home = next(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        Intent prompt = next(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
        assertEquals(ProxyInappActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("noti_permission", prompt.getStringExtra("action"));

        ProxyInappActivity proxy = Robolectric.buildActivity(ProxyInappActivity.class, prompt).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void fullscreenPermissionPopupTakesTheBackgroundColourOfItsConfiguration() {
        // The SDK's graph as SeldeLix builds it, and its permission service as SeldeLix sets it up when
        // a push configuration asks for the permission; in the foreground it fetches the popup's
        // configuration from the backend (src/test/feeds/v1/notification-popup).
        NotificationPermissionManager service = AppComponent.builder().context(RuntimeEnvironment.getApplication())
                .errorCallback(null).build().getPushService();
        service.setSubDomainId("etimes-push");
        service.getPermissionPopupConfig();
        assertTrue(Screens.waitFor(() -> !service.getPopupApiData().getResponse().isEmpty(), 20000));
        // Then, as the SDK's RequestNotificationPermissionAction does over the app's activity:
        service.showPermissionPopup(Screens.host(), null, 7, service.getPopupApiData(), 0, false);

        Dialog popup = ShadowDialog.getLatestDialog();
        View container = popup.findViewById(R.id.permission_container);
        assertTrue(container.isShown() && container.getHeight() == popup.getWindow().getDecorView().getHeight());
        assertEquals(Color.parseColor("#0D47A1"), ((ColorDrawable) container.getBackground()).getColor());
    }
}
