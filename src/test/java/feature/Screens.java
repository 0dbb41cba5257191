package feature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecItems;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;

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

    /** Loads feeds/taltatec.json of the stand-in backend into ETimesApplication, as TaltaTecLoader does. */
    public static void loadMasterFeed() {
        ETimesApplication app = ETimesApplication.getInstance();
        if (app.getUrlItems() != null) {
            return;
        }
        final FeedResponse[] answer = new FeedResponse[1];
        FeedManager.getInstance().executeRequest(new FeedParams.GetParamBuilder(
                System.getProperty("etimes.base.url") + "feeds/taltatec.json",
                response -> answer[0] = (FeedResponse) response)
                .setModelClassForJson(TaltaTecItems.class).isToBeRefreshed(true).build());
        waitFor(() -> answer[0] != null, 10000);
        TaltaTecItems items = (TaltaTecItems) answer[0].getBusinessObj();
        app.setUrlItems(items.getUrlItems());
        app.setStringItems(items.getStringItems());
        app.setDomainItems(items.getDomains());
        app.setInfoItems(items.getInfoItems());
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
