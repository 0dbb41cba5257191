package feature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.taltatec.TaltaTecLoader;
import com.ixvevel.etimes.common.application.ETimesApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the screens' job tests share: the master feed held by the application as the splash leaves
 * it (so TaltaTecUrls, read on first use, holds its URLs), a host activity to open screens from,
 * and a wait that runs the main looper while the feeds come from the stand-in backend.
 */
public final class Screens {

    private Screens() {
    }

    /** Loads the root and master feeds from the stand-in backend through TaltaTecLoader, as the splash does first. */
    public static void loadMasterFeed() {
        final boolean[] done = new boolean[1];
        new TaltaTecLoader().loadFeeds(ETimesApplication.getInstance(), false, new TaltaTecLoader.TaltaTecListener() {
            @Override
            public void onTaltaTecReceived(boolean requestInProgress) {
                done[0] = true;
            }

            @Override
            public void onRootFeedReceived() {
            }

            @Override
            public void onFailure(int errorCode) {
                throw new AssertionError("master feed failed: " + errorCode);
            }
        });
        if (!waitFor(() -> done[0], 30000)) {
            java.util.List<backend.StandInBackend.Request> seen = app.start.BackendRunner.backend().requests();
            throw new AssertionError("master feed did not come; the backend's last requests: "
                    + seen.subList(Math.max(0, seen.size() - 5), seen.size()));
        }
    }

    /**
     * Points the Slike player at its config and media feeds on the stand-in backend
     * (src/test/feeds/feed, src/test/feeds/api/mediainfo); returns the base URL to put back.
     */
    public static String useSlikeFeeds() {
        String before = in.slike.player.v3core.utils.CoreUtilsBase.getAppBaseURL();
        System.setProperty("slike.api.key", "etimes");
        in.slike.player.v3core.utils.CoreUtilsBase.setAppBaseURL(app.start.BackendRunner.backend().baseUrl());
        return before;
    }

    /** Puts the Slike player's base URL back after {@link #useSlikeFeeds()}. */
    public static void dropSlikeFeeds(String before) {
        System.clearProperty("slike.api.key");
        in.slike.player.v3core.utils.CoreUtilsBase.setAppBaseURL(before);
    }

    /** A plain activity that a screen's opener starts the next screen from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds and shows the activity that the host was asked to start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under the given one whose tag passes the check (a list row holds its item as its tag). */
    public static android.view.View tagged(android.view.View view, java.util.function.Predicate<Object> check) {
        return first(view, v -> v.getTag() != null && check.test(v.getTag()));
    }

    /** The first view under the given one (itself included) that passes the check. */
    public static android.view.View first(android.view.View view, java.util.function.Predicate<android.view.View> check) {
        if (check.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = first(((android.view.ViewGroup) view).getChildAt(i), check);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(Activity activity, android.view.View view) {
        tap(activity.getWindow(), activity, view);
    }

    /** The same tap on a dialog's window, handed to the dialog. */
    public static void tap(android.app.Dialog dialog, android.view.View view) {
        tap(dialog.getWindow(), dialog, view);
    }

    private static void tap(android.view.Window on, android.view.Window.Callback owner, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        android.view.View window = on.getDecorView();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError("not on the window: " + view + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight());
        }
        long t = android.os.SystemClock.uptimeMillis();
        owner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        owner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's upward swipe from (x, fromY) to (x, toY) on the window, in small moves as a user scrolls. */
    public static void swipeUp(Activity activity, float x, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 12; i++) {
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 12, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        // the page settles (a fling runs out) before the next touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return condition.getAsBoolean();
    }
}
