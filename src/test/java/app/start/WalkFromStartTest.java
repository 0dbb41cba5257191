package app.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import feature.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The walk from the start by touch on a phone of 360 by 740 dp: Home, its drawer, the sign-in
 * screen and the settings the drawer opens, a section, a story and its comments. Each control a
 * step touches or shows must have a size, lie in the window and take a finger put on its middle.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h740dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFromStartTest {

    @Test
    public void eachStepsControlsHaveASizeLieInTheWindowAndTakeATouch() {
        Activity home = start();
        // Home: the sections' bubbles and a story row.
        reached(home, StartProgram.findText(home, "Movies"));
        reached(home, row(StartProgram.findText(home, "Festival season opens with three big releases")));
        // The drawer, and the sign-in form its Login row opens.
        tap(home, described(home.getWindow().getDecorView(), "Open the section list"));
        tap(home, StartProgram.findText(home, "Login"));
        Activity login = next(home);
        reached(login, login.findViewById(R.id.inputView).findViewById(R.id.edit_text));
        reached(login, login.findViewById(R.id.fourthInputView).findViewById(R.id.edit_text));
        reached(login, login.findViewById(R.id.progressButton));
        reached(login, StartProgram.findText(login, "Forgot Password?"));
        reached(login, StartProgram.findText(login, "New user? Sign Up"));
        // Back on the drawer, its picture opens the settings, and their Info the app's details.
        login.finish();
        tap(home, home.findViewById(R.id.login_icon));
        Activity settings = next(home);
        reached(settings, settings.findViewById(R.id.setting_night_mode));
        tap(settings, settings.findViewById(R.id.setting_info));
        Activity info = next(settings);
        placed(info, info.findViewById(R.id.tv_debug_info_label));
        placed(info, info.findViewById(R.id.tv_debug_info_value));
        // A section, then a story of it (its swipe-up hint seen before), then its comments.
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_articleshow_coach_mark_count", 1);
        home = start();
        tap(home, StartProgram.findText(home, "Movies"));
        Activity section = next(home);
        reached(section, described(section.getWindow().getDecorView(), "Navigate up"));
        tap(section, row(StartProgram.findText(section, "Movies news with three big releases")));
        Activity story = next(section);
        reached(story, described(story.getWindow().getDecorView(), "Navigate up"));
        reached(story, story.findViewById(R.id.txtvw_add_comment));
        tap(story, story.findViewById(R.id.txtvw_view_all));
        Activity comments = next(story);
        reached(comments, described(comments.getWindow().getDecorView(), "Up"));
    }

    private static Activity start() {
        return StartProgram.run(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).activity;
    }

    /** The activity the last tap started, built and settled. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) {
        Intent intent = StartProgram.settle(from);
        assertTrue("nothing opened from " + from, intent != null);
        try {
            Activity next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            StartProgram.settle(next);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The clickable row that holds the view. */
    private static View row(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view under the window whose content description is the given one (feature.Screens' view walk). */
    private static View described(View view, String description) {
        return Screens.first(view, v -> v.getContentDescription() != null && description.contentEquals(v.getContentDescription()));
    }

    /** The view is shown with a size, inside the window; returns where it lies. */
    private static String placed(Activity activity, View view) {
        assertTrue("no such view shown", view != null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        String where = view + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
        assertTrue("0 px: " + where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("off the window: " + where, at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return where;
    }

    /** A finger put on the view's middle: the view must be shown with a size in the window and turn pressed. */
    private static MotionEvent press(Activity activity, View view) {
        String where = placed(activity, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue("a touch does not reach " + where, view.isPressed());
        return MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0);
    }

    /** Checks that a touch reaches the view, then takes the finger off it without a tap. */
    private static void reached(Activity activity, View view) {
        MotionEvent up = press(activity, view);
        up.setAction(MotionEvent.ACTION_CANCEL);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; then half a second of frames drawn, as the phone draws them (a drawer slides in as it is drawn). */
    private static void tap(Activity activity, View view) {
        activity.dispatchTouchEvent(press(activity, view));
        View window = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
