package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): runs the program in Robolectric against the stand-in backend,
 * launches the launcher activity (or -Dstart.activity=CLASS, or the activity that takes the VIEW
 * link -Dstart.link=URI), follows the activities each one starts, then prints the visible text of
 * the screen it ends on and saves a PNG of it (-Dstart.png, default target/start/screen.png).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** How long a screen may stay busy before the run stops following it. */
    private static final long TIMEOUT_MS = Long.getLong("start.timeout", 30000);

    @Test
    public void start() throws IOException {
        Screen screen = run(startIntent());
        System.out.println();
        System.out.println("=== Stand-in backend: " + System.getProperty("start.backend.base"));
        for (backend.StandInBackend.Request request : BackendRunner.backend().requests()) {
            System.out.println("    " + request);
        }
        System.out.println("=== Activities: " + String.join(" -> ", screen.path));
        System.out.println("=== Screen: " + (screen.activity == null ? "none" : screen.activity.getClass().getName())
                + (screen.activity != null && screen.activity.isFinishing() ? " (finishing)" : ""));
        for (String line : screen.text) {
            System.out.println(line);
        }
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        if (screen.activity != null && savePng(screen.activity, png)) {
            System.out.println("=== PNG: " + png.getAbsolutePath());
        }
        System.out.println();
    }

    /** The screen a run ends on. */
    public static final class Screen {
        public final Activity activity;
        public final List<String> path;
        public final List<String> text;

        Screen(Activity activity, List<String> path, List<String> text) {
            this.activity = activity;
            this.path = path;
            this.text = text;
        }
    }

    /** The intent the command was asked to start: an activity, a VIEW link, or the launcher. */
    public static Intent startIntent() {
        Context context = RuntimeEnvironment.getApplication();
        String activity = System.getProperty("start.activity", "");
        String link = System.getProperty("start.link", "");
        if (!activity.isEmpty()) {
            return new Intent().setClassName(context, activity);
        }
        if (!link.isEmpty()) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
            if (resolve(context, view) == null) {
                // No activity declares the link: the launcher gets it as its data.
                view.setComponent(resolve(context, launcherIntent(context)));
            }
            return view;
        }
        return launcherIntent(context);
    }

    private static Intent launcherIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    }

    private static ComponentName resolve(Context context, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            return null;
        }
        return new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Starts the intent's activity and follows the activities started from it. */
    @SuppressWarnings("unchecked")
    public static Screen run(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        // The host has no permission controller: it runs as a device whose user allowed
        // notifications, so Home is not covered by the push SDK's prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        List<String> path = new ArrayList<>();
        List<Activity> stack = new ArrayList<>();
        Activity current = null;
        while (true) {
            if (intent == null) {
                // An activity that finished itself (a trampoline, a proxy) hands back to the one
                // under it, which goes on settling.
                while (!stack.isEmpty() && stack.get(stack.size() - 1).isFinishing()) {
                    stack.remove(stack.size() - 1);
                }
                if (stack.isEmpty() || stack.get(stack.size() - 1) == current) {
                    break;
                }
                current = stack.get(stack.size() - 1);
                path.add("(back to " + current.getClass().getSimpleName() + ")");
                intent = settle(current);
                continue;
            }
            ComponentName component = resolve(context, intent);
            if (component == null) {
                path.add("(nothing handles " + intent + ")");
                break;
            }
            intent.setComponent(component);
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                path.add("(not in the build: " + component.getClassName() + ")");
                break;
            }
            path.add(type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            current = controller.setup().get();
            stack.add(current);
            intent = settle(current);
        }
        return new Screen(current, path, current == null ? new ArrayList<>() : visibleText(current));
    }

    /**
     * Runs the main looper and waits for background work until the activity starts another one
     * (returned) or stays quiet for a while (null): no task on the main looper and no feed asked
     * of the backend (a GET; trackers post on timers of their own), for start.quiet ms of wall
     * clock and at least 3 s of the looper's clock (so a task posted seconds ahead still runs on a
     * slow machine).
     */
    public static Intent settle(Activity activity) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long quietSince = System.currentTimeMillis();
        int quietSteps = 0;
        long served = feedsAsked();
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            long nowServed = feedsAsked();
            if (busy || nowServed != served) {
                served = nowServed;
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            } else if (++quietSteps >= 60
                    && System.currentTimeMillis() - quietSince > Long.getLong("start.quiet", 3000)) {
                return null;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** How many feeds (GET requests) the backend has been asked for so far. */
    public static long feedsAsked() {
        return BackendRunner.backend().requests().stream().filter(request -> "GET".equals(request.method)).count();
    }

    /** The text of each shown TextView of the activity's window and of a dialog on top. */
    public static List<String> visibleText(Activity activity) {
        List<String> text = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text;
    }

    /** The shown view whose text is the given one, or null. */
    public static View findText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.toString().trim().length() > 0) {
                text.add(value.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Draws the activity's window into a PNG; false when the window has no size. */
    public static boolean savePng(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }
}
