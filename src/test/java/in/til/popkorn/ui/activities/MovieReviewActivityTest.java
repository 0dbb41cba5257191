/*
 * Drives MovieReviewActivity as a movie's detail screen would open it, with a city set and the
 * backend started, through the critic tab, the user tab, posting a review, a reload after time in
 * the background, and sign-in dialog state. Loads are awaited with waitFor, and the posted review
 * is read back from the backend's record of POST requests. Two tests set private fields by
 * reflection. mLastRefreshTime is set so the last refresh looks sixteen minutes old, and myReview
 * plants a review on a dialog that is never shown. tearDown clears the stored sign-in id, so a
 * signed-in state from one test does not carry into the next.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.ui.fragments.MovieUserReviewFragment;
import in.til.popkorn.ui.widget.dialogs.PostReviewDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;

/** A movie's critic and user reviews from the API, and a review posted through PostReviewDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class, qualifiers = "w360dp-h720dp")
public class MovieReviewActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        // Sets a current city before each test, so every activity here is built with a city
        // chosen.
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @After
    public void tearDown() {
        // Removes the USER_SSO_ID that the posting test stores, so later tests start without it.
        BBApplication.deleteKeyValue("USER_SSO_ID");
    }

    /**
     * Each round sleeps 50 ms so background work can finish, then runs 50 ms of main-looper tasks.
     * It gives up silently after 100 rounds, about five seconds, and leaves the caller's assertion
     * to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the first recorded POST to the review save path, or null if none yet. The null is
     * what keeps waitFor polling.
     */
    private static StandInBackend.Request saved(StandInBackend backend) {
        for (StandInBackend.Request post : backend.posts()) {
            if (post.path.equals("/v2/review/save")) return post;
        }
        return null;
    }

    /** As MovieDetailActivity opens it. */
    private static MovieReviewActivity open(int tab) {
        // Uses movie 8569 as the default.
        return open("8569", tab);
    }

    private static MovieReviewActivity open(String movieId, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieReviewActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("movieGuid", "/mumbai/movies/film-a-8569");
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("tab_selected_position", tab);
        // Returns right after setup(), so loads started by the screen may still be running.
        return Robolectric.buildActivity(MovieReviewActivity.class, intent).setup().get();
    }

    @Test
    public void criticTabShowsEachCriticsReview() throws InterruptedException {
        MovieReviewActivity activity = open(0);
        ViewPager critics = activity.findViewById(R.id.pager_critic_review);
        // Waits until the pager has an adapter holding at least one page before counting.
        waitFor(() -> critics.getAdapter() != null && critics.getAdapter().getCount() > 0);
        assertEquals(1, critics.getAdapter().getCount());
        assertEquals("TOI", critics.getAdapter().getPageTitle(0));
        assertTrue(ListRows.drawnUnderToolbar(activity, "TOI"));
    }

    @Test
    public void aCriticWithoutReviewTextGetsItsOwnPageAfterOneWithText() throws InterruptedException {
        // Movie 8570's critic data is expected to give two pages, and the second is checked for
        // its "Story :" label.
        MovieReviewActivity activity = open("8570", 0);
        ViewPager critics = activity.findViewById(R.id.pager_critic_review);
        waitFor(() -> critics.getAdapter() != null && critics.getAdapter().getCount() > 0);
        assertEquals(2, critics.getAdapter().getCount());
        // Passing false switches pages without a smooth scroll, so the second page is current at
        // once.
        critics.setCurrentItem(1, false);
        assertTrue(ListRows.drawnUnderToolbar(activity, "Story :"));
    }

    @Test
    public void userTabShowsReviewsAndPostsANewOne() throws InterruptedException {
        // Stored before the screen opens, so the user counts as signed in when the rate row is
        // touched.
        BBApplication.putStringValue("USER_SSO_ID", "u9");
        MovieReviewActivity activity = open(1);
        assertTrue(ListRows.drawnTexts(activity.getWindow().getDecorView()).toString(),
                ListRows.drawnUnderToolbar(activity, "Loved it."));

        // A touch on the rate-this-movie row opens the review form.
        ListRows.touch(activity, "Rate this movie");
        // Picks the PostReviewDialog out of the activity's fragments. If none was opened, dialog
        // stays null and the next step throws NullPointerException.
        PostReviewDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostReviewDialog) dialog = (PostReviewDialog) f;
        }
        // The rating bar's root view is the dialog's whole form, so the text field and button can
        // be found from it.
        View form = dialog.getDialog().findViewById(R.id.ratingBar).getRootView();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.reviews)).setText("Great fun.");
        // In this form, the view with id layout_button_read_all is the one clicked to send the
        // review.
        form.findViewById(R.id.layout_button_read_all).performClick();

        StandInBackend backend = PopkornBackend.backend();
        waitFor(() -> saved(backend) != null);
        StandInBackend.Request post = saved(backend);
        assertTrue(backend.posts().toString(), post != null);
        // A form-URL-encoded body turns the space into '+', so either spelling of the text is
        // accepted.
        assertTrue(post.body, post.body.contains("Great+fun.") || post.body.contains("Great fun."));
        assertTrue(post.body, post.body.contains("8569"));
    }

    @Test
    public void aUserReviewShowsItsRatingInFiveStars() {
        MovieReviewActivity activity = open(1);
        assertTrue(ListRows.drawnUnderToolbar(activity, "Loved it."));
        // The review text's parent row holds its rating bar.
        RatingBar stars = ((View) ListRows.textUnderToolbar(activity, "Loved it.").getParent()).findViewById(R.id.rating_bar_review);
        assertEquals(5, stars.getNumStars());
        assertEquals(4f, stars.getRating(), 0f);
        // The bar is as wide as its five stars.
        int drawn = stars.getWidth();
        // UNSPECIFIED lets the bar take its natural width, so equality with the laid-out width
        // means layout neither stretched nor clipped it.
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), drawn);
    }

    @Test
    public void userReviewsLoadedAgainAfterALongBreakAreListedOnce() throws Exception {
        // Built without movieGuid or movie_name, unlike open, with only the movie id and the user
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieReviewActivity.class);
        intent.putExtra("movie_id", "8569");
        intent.putExtra("tab_selected_position", 1);
        ActivityController<MovieReviewActivity> screen = Robolectric.buildActivity(MovieReviewActivity.class, intent).setup();
        RecyclerView reviews = screen.get().findViewById(R.id.rv_user_reviews);
        // Waits until the list holds more than one item, then records the count to compare after
        // the reload.
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() > 1);
        int shown = reviews.getAdapter().getItemCount();

        // Sixteen minutes in the background: back on screen, the reviews are loaded again.
        screen.pause().stop();
        // The user tab is the fragment placed in R.id.view.
        Fragment userTab = screen.get().getSupportFragmentManager().findFragmentById(R.id.view);
        Field stoppedAt = MovieUserReviewFragment.class.getDeclaredField("mLastRefreshTime");
        stoppedAt.setAccessible(true);
        // Moves the stored refresh time back 16 × 60 × 1000 = 960000 ms, so on resume the fragment
        // sees sixteen minutes since its last load.
        stoppedAt.setLong(userTab, stoppedAt.getLong(userTab) - 16 * 60 * 1000);
        screen.start().resume();
        View refreshing = userTab.getView().findViewById(R.id.rl_refresh);
        // Right after resume, the refresh view must already be visible, showing that a reload has
        // started.
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitFor(() -> refreshing.getVisibility() == View.GONE);
        assertEquals(View.GONE, refreshing.getVisibility());
        // After the reload the count must be unchanged, so reloaded reviews replace the list
        // rather than append to it.
        assertEquals(shown, reviews.getAdapter().getItemCount());
    }

    @Test
    public void aSignInDialogClosedWithoutALookupShowsNoReviewThatAnotherDialogFetched() throws Exception {
        MovieReviewActivity activity = open(1);
        assertTrue(ListRows.drawnUnderToolbar(activity, "Loved it."));
        // The review an earlier review sign-in looked up; its lookup needs a sign-in provider.
        ReviewLoginDialog earlier = ReviewLoginDialog.newInstance("movie_review");
        GetReview fetched = new GetReview();
        fetched.setRate(3);
        fetched.setReview("An older review.");
        Field myReview = ReviewLoginDialog.class.getDeclaredField("myReview");
        myReview.setAccessible(true);
        myReview.set(earlier, fetched);

        // This second dialog is made without arguments and shown, and never receives the earlier
        // dialog's review.
        ReviewLoginDialog later = ReviewLoginDialog.newInstance();
        later.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling closes the dialog without any review lookup having run.
        later.getDialog().cancel();
        // Passes only if the older review planted on the first dialog never becomes drawn under
        // the toolbar during the wait.
        assertFalse(feature.Screens.waitFor(() -> ListRows.textUnderToolbar(activity, "An older review.") != null, 2000));
    }
}
