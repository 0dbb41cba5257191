package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import feature.Screens;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.ui.widget.dialogs.CallDialog;

/** A theatre opened by id is fetched and shown with its name and address rows; its call button lists its numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class TheatreDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    private ActivityController<TheatreDetailActivity> controller;

    /** Closes the page, so that it stops taking the next test's theatre from the event bus. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TheatreDetailActivity openRegal() {
        return open("42");
    }

    private TheatreDetailActivity open(String theatreId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheatreDetailActivity.class);
        intent.putExtra("theatreId", theatreId);
        controller = Robolectric.buildActivity(TheatreDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** Theatre 43's answer is a list, not a theatre: the page offers a retry instead of loading on. */
    @Test
    public void aTheatreAnswerThatIsNoTheatreShowsTheRetryLayout() {
        TheatreDetailActivity activity = open("43");
        View retry = activity.findViewById(R.id.noInternetTheatre);
        assertTrue(Screens.waitFor(retry::isShown, 20000));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarTheatre).getVisibility());
    }

    @Test
    public void theatreIsFetchedAndShown() throws InterruptedException {
        TheatreDetailActivity activity = openRegal();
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

    @Test
    public void theCallButtonListsTheTheatresNumbers() {
        TheatreDetailActivity activity = openRegal();
        View call = activity.findViewById(R.id.call_button);
        assertTrue(Screens.waitFor(() -> call.isShown() && call.getHeight() > 0, 20000));
        // A first visit's coach mark lies over the page until it is touched away.
        View coachMark = activity.findViewById(R.id.overlay);
        if (coachMark.isShown()) {
            ListRows.touch(activity, coachMark);
        }
        ListRows.touch(activity, call);
        View dialog = ((CallDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CallDialog).findFirst().get()).getDialog().getWindow().getDecorView();
        // The landline number, as the dialog prefixes it.
        assertTrue(ListRows.drawnTexts(dialog).toString(), ListRows.drawn(dialog, "002222021017"));
    }
}
