package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/** A news story opened from a list shows its headline, fetched by its id, under the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class NewsLinkDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void storyIsFetchedAndShown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsLinkDetailActivity.class);
        intent.putExtra("news_id", "501");
        intent.putExtra("is_photostory", false);
        intent.putExtra("from_deep_link", false);
        NewsLinkDetailActivity activity = Robolectric.buildActivity(NewsLinkDetailActivity.class, intent).setup().get();
        TextView title = null;
        for (int i = 0; i < 100 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            title = activity.findViewById(R.id.tv_tittle);
        }
        assertEquals("Film A opens big", title.getText().toString());
        assertTrue(ListRows.drawnUnderToolbar(activity, "Film A opens big"));
    }
}
