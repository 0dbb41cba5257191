package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/** A theatre opened by id is fetched and shown with its name and address rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class TheatreDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @Test
    public void theatreIsFetchedAndShown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheatreDetailActivity.class);
        intent.putExtra("theatreId", "42");
        TheatreDetailActivity activity = Robolectric.buildActivity(TheatreDetailActivity.class, intent).setup().get();
        LinearLayout info = activity.findViewById(R.id.ll_parent);
        for (int i = 0; i < 100 && info.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        android.widget.TextView title = activity.findViewById(R.id.toolbar).findViewWithTag("95973938");
        assertEquals("Regal Cinema", title.getText().toString());
        // Name, address, landmark and distance rows.
        assertEquals(true, info.getChildCount() >= 2);
        assertTrue(ListRows.drawnUnderToolbar(activity, "Colaba Causeway, Colaba, Mumbai"));
    }
}
