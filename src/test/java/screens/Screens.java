package screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the screens' tests share beside feature.Screens (which loads the master feed as the splash
 * does): texts on screen, a signed-in reader, a host activity, and waiting on the main looper while
 * the feed layer answers.
 */
final class Screens {

    private Screens() {
    }

    /** The text of every shown TextView under the view, one a line. */
    static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Signs a reader in through the sign-in SDK, as the login screen does. */
    static void signIn(Context context) {
        signInReady();
        com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity host = org.robolectric.Robolectric.buildActivity(
                com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity.class,
                new android.content.Intent(context, com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity.class)).setup().get();
        boolean[] done = new boolean[1];
        app.auth.SSOFacade.loginWithIndiaTimes(host, "reader@example.com", "secret12",
                new com.melrodor.library.manager.BaseSSOManager.OnSSORequestWithUser() {
                    @Override
                    public void onSuccess(com.melrodor.library.models.User user) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(com.melrodor.library.models.SSOResponse response) {
                        throw new AssertionError(response.getErrorMsg());
                    }
                });
        waitFor(() -> done[0]);
    }

    /** Waits until the application's background job has started the sign-in SDK (SdkInitializer); until then SSOFacade refuses. */
    static void signInReady() {
        waitFor(() -> {
            try {
                java.lang.reflect.Field started = app.auth.SdkInitializer.class.getDeclaredField("initialized");
                started.setAccessible(true);
                return started.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** An activity of the program to open screens from, as the screens are opened from activities. */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(com.ixvevel.etimes.common.activities.SettingActivity.class).setup().get();
    }

    /** Runs the main looper for the given time (one step at least), letting the feed layer's threads answer. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    static void waitFor(BooleanSupplier condition) {
        if (!feature.Screens.waitFor(condition, 30000)) {
            throw new AssertionError("timed out waiting");
        }
    }
}
