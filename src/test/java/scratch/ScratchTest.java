package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import app.taltatec.TaltaTecLoader;
import app.home.section.ListNavigator;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScratchTest {

    static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            System.out.println("clock " + android.os.SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void article() throws Exception {
        feature.Screens.loadMasterFeed();
        if (Boolean.getBoolean("scratch.nocoach")) com.ixvevel.etimes.common.utils.PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_photostory_coach_mark_count", 1);
        System.out.println("article url " + TaltaTecUrls.articleShowUrl);
        String tmpl = System.getProperty("scratch.tn", "news").replace("_", " ");
        ListItem item = new ListItem();
        item.setId(System.getProperty("scratch.id", "1001"));
        item.setTemplateName(tmpl);
        item.setHeadline("Head");
        ArrayList<ListItem> list = new ArrayList<>();
        list.add(item);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListNavigator.openByTemplate(host, list, item, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        System.out.println("INTENT " + intent + " " + intent.getExtras());
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        settle(Long.getLong("scratch.ms",4000));
        System.out.println("TEXT " + StartProgram.visibleText(a));
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}
