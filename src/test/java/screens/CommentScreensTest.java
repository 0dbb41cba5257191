/*
 * Robolectric tests of the comment listing opened through CommentNavigation from a plain host
 * activity. Each test builds the started intent into a CommentListingActivity and waits for its
 * RecyclerView rows. It then acts through performClick, menu items, popup listeners or synthetic
 * touches. It checks row texts, the class of the latest dialog, or requests recorded by
 * BackendRunner's backend. That request log spans the JVM, so each test instance records its size
 * at construction, and requested only looks at later entries. Unqualified Screens is this
 * package's own class, not feature.Screens. One test draws the add button into a bitmap and
 * compares two pixels by luminance contrast.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.comment.report.CommentAddDialog;
import app.comment.report.CommentReportDialog;
import app.comment.report.ReplyDialog;
import app.start.BackendRunner;
import backend.StandInBackend;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.comment.activities.CommentListingActivity;
import com.ixvevel.etimes.feature.comment.models.CommentItem;

import comments.CommentNavigation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The comment listing the article's comment action opens: comments from the feed, sort, votes, reply and report. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentScreensTest {

    /** The requests made before this test (the backend serves the whole JVM). */
    private final int earlier = BackendRunner.backend().requests().size();

    /**
     * Depth-first search that returns the root itself if it is a RecyclerView, else the first one
     * among its descendants, else null.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at exactly 1080 by 1920 on every call, so the holders
        // reflect adapter changes since the previous call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only positions laid out within that area have a holder to return.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listingSortsVotesAndOpensReplyAndReport() {
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        Screens.signIn(app);
        ListItem article = new ListItem();
        article.setId("1001");
        article.setDomain("et");
        article.setHeadline("Festival season opens with three big releases");
        android.app.Activity host = Screens.host();
        CommentNavigation.openCommentListing(host, article);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommentListingActivity activity = Robolectric.buildActivity(CommentListingActivity.class, intent)
                .setup().visible().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // The default order puts a given comment first; the oldest sort must bring a different
        // commenter to the top.
        assertTrue(Screens.texts(row(list, 0)).contains("Meera"));

        shadowOf(activity).clickMenuItem(R.id.menu_oldest);
        Screens.waitFor(() -> Screens.texts(row(list, 0)).contains("Ravi"));

        View first = row(list, 0);
        first.findViewById(R.id.rating_card_upvote_icon).performClick();
        // The count reads 8 right after the click, before the upvote request is seen below.
        assertEquals("8", ((TextView) row(list, 0).findViewById(R.id.rating_card_upvote_count)).getText().toString());
        // The vote request names the comment by objectId c1.
        Screens.waitFor(() -> requested("/api/comments/upvote", "objectId=c1"));

        row(list, 0).findViewById(R.id.rating_card_replies_arrow).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // The dialog itself goes into the failure message, so a wrong dialog class is shown by
        // name.
        assertTrue(String.valueOf(reply), reply instanceof ReplyDialog);
        reply.dismiss();

        row(list, 0).findViewById(R.id.rating_card_menu_icon).performClick();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof CommentReportDialog);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(2131427848).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(add), add instanceof CommentAddDialog);
        ((EditText) add.findViewById(R.id.comment_input)).setText("Booked for Friday");
        add.findViewById(R.id.tv_submit).performClick();
        // Waits until a post to the comment path carries the typed text, then until the new
        // comment heads the list.
        Screens.waitFor(() -> BackendRunner.backend().posts().stream()
                .anyMatch(r -> r.path.equals("/api/comments/post") && r.body.contains("Booked")));
        Screens.waitFor(() -> Screens.texts(row(list, 0)).contains("Booked for Friday"));
    }

    @Test
    public void sortOffersTheOtherOrdersAndRepliesSortAmongReplies() {
        // Unlike the first test, no reader signs in here.
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        ListItem article = new ListItem();
        article.setId("1001");
        article.setDomain("et");
        article.setHeadline("Festival season opens with three big releases");
        android.app.Activity host = Screens.host();
        CommentNavigation.openCommentListing(host, article);
        CommentListingActivity activity = Robolectric.buildActivity(CommentListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        // six comments: the sort action is offered, the current order (newest) greyed out
        View sort = shadowOf(activity).getOptionsMenu().findItem(R.id.popup_menu).getActionView();
        // Clicking the sort action view opens a popup, which getLatestPopupMenu returns.
        sort.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The current order, newest, is the disabled item.
        assertFalse(popup.getMenu().findItem(R.id.menu_newest).isEnabled());
        // Calls the popup's listener directly with the chosen item, in place of a tap on the row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.most_upvoted));
        Screens.waitFor(() -> requested("/feeds/comments/upvoted.json", "msid=1001"));
        sort.performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // After choosing most upvoted, that item is the disabled one and newest is enabled again.
        assertFalse(popup.getMenu().findItem(R.id.most_upvoted).isEnabled());
        assertTrue(popup.getMenu().findItem(R.id.menu_newest).isEnabled());

        // a comment's replies listing sorts among the replies
        CommentItem parent = new CommentItem();
        parent.setId("c2");
        // Opens the listing scoped to replies of comment c2.
        CommentNavigation.openCommentListingWithParent(host, article, parent);
        CommentListingActivity replies = Robolectric.buildActivity(CommentListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView replyList = list(replies.getWindow().getDecorView());
        Screens.waitFor(() -> replyList.getAdapter() != null && replyList.getAdapter().getItemCount() >= 2);
        assertTrue(requested("/feeds/comments/replies.json", "parentid=c2"));
        shadowOf(replies).clickMenuItem(R.id.menu_oldest);
        // The oldest order among replies asks a separate feed path, still with parentid=c2.
        Screens.waitFor(() -> requested("/feeds/comments/replies-oldest.json", "parentid=c2"));
    }

    /** The listing of article 1001 as its comment action opens it, for a signed-in reader. */
    private static CommentListingActivity openListing() {
        // Same route as the first test, signed in, with only the article's id and domain set.
        feature.Screens.loadMasterFeed();
        Screens.signIn(RuntimeEnvironment.getApplication());
        ListItem article = new ListItem();
        article.setId("1001");
        article.setDomain("et");
        android.app.Activity host = Screens.host();
        CommentNavigation.openCommentListing(host, article);
        return Robolectric.buildActivity(CommentListingActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().visible().get();
    }

    /** A finger's tap at the middle of the view, where its window draws it. */
    private static void touch(View view) {
        // Finds the view's place in its window and taps its centre. For example, a 40 by 60 view
        // at (100, 200) is tapped at (120, 230).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events go to the root view, so normal hit-testing picks the target, as a finger
        // would; the up comes 50 ms after the down.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(100);
    }

    @Test
    public void theListingShowsItsCommentsAndTakesVotesAndRepliesByTouch() {
        CommentListingActivity activity = openListing();
        RecyclerView list = list(activity.getWindow().getDecorView());
        // Counts laid-out children rather than adapter items, since the listing is visible and
        // rows are really placed.
        Screens.waitFor(() -> list.getChildCount() >= 3);
        assertTrue(list.isShown() && list.getHeight() > 0);
        View first = list.getChildAt(0);
        // The row's texts open with the name, the comment, then up-vote 4 and down-vote 0, one per
        // line.
        assertTrue(Screens.texts(first), Screens.texts(first).startsWith("Meera\nCan't wait for the third one\n4\n0\n"));

        touch(first.findViewById(R.id.rating_card_upvote_icon));
        // One touch raises the up-votes from 4 to 5.
        Screens.waitFor(() -> "5".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.rating_card_upvote_count)).getText()));
        // the reader's up-vote is drawn apart from the row's down-votes
        assertNotEquals(((TextView) list.getChildAt(0).findViewById(R.id.rating_card_downvote_count)).getCurrentTextColor(),
                ((TextView) list.getChildAt(0).findViewById(R.id.rating_card_upvote_count)).getCurrentTextColor());
        // Meera's comment has no replies: its reply arrow still shows and opens the reply dialog
        View noReplies = list.getChildAt(0);
        // A comment with no replies hides its replies group.
        assertFalse(noReplies.findViewById(R.id.rating_card_replies_group).isShown());
        // The arrow still opens the reply dialog.
        feature.Screens.tap(activity, noReplies.findViewById(R.id.rating_card_replies_arrow));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof ReplyDialog);
    }

    @Test
    public void aCommentReportedByTouchEndsInTheThanksMessage() {
        CommentListingActivity activity = openListing();
        RecyclerView list = list(activity.getWindow().getDecorView());
        Screens.waitFor(() -> list.getChildCount() >= 3);
        feature.Screens.tap(activity, list.getChildAt(0).findViewById(R.id.rating_card_menu_icon));
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(report), report instanceof CommentReportDialog);
        // A reason is chosen by touch before sending, as in the dialog's normal flow.
        touch(report.findViewById(R.id.report_reason_radio1));
        touch(report.findViewById(R.id.btn_send));
        // The thanks text is looked for in the listing's own window, not in the dialog.
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Thanks for reporting"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddButtonShowsAMarkOnItsCircle() {
        CommentListingActivity activity = openListing();
        View add = activity.findViewById(R.id.fab_comment);
        assertTrue(add.isShown() && add.getWidth() > 0);
        Bitmap drawn = Bitmap.createBitmap(add.getWidth(), add.getHeight(), Bitmap.Config.ARGB_8888);
        add.draw(new Canvas(drawn));
        // The centre pixel is taken as the mark and a point three-quarters across and down as the
        // circle.
        int middle = drawn.getPixel(add.getWidth() / 2, add.getHeight() / 2);
        int circle = drawn.getPixel(add.getWidth() * 3 / 4, add.getHeight() * 3 / 4);
        // A ratio of at least 3 is required; both colours appear in hex in the failure.
        assertTrue(Integer.toHexString(middle) + " on " + Integer.toHexString(circle), contrast(middle, circle) >= 3);
    }

    /**
     * The lighter luminance over the darker, each offset by 0.05. The ratio is at least 1 and runs
     * up to 21 for white on black (1.05 / 0.05).
     */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /**
     * Scales each channel to 0–1 and linearises it, with a straight segment below 0.03928. It then
     * weights green most and blue least.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void theAddCommentDialogShowsItsTitleFieldCountAndSubmitAcrossTheScreen() {
        CommentListingActivity activity = openListing();
        touch(activity.findViewById(2131427848));
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(add), add instanceof CommentAddDialog);
        int screen = activity.getWindow().getDecorView().getWidth();
        // The dialog's window must be as wide as the activity's.
        assertEquals(screen, add.getWindow().getDecorView().getWidth());
        for (int id : new int[] {R.id.comment_header_text, R.id.comment_input, R.id.comment_char_count, R.id.tv_submit}) {
            // Each named part must be shown and wider than half the screen.
            assertTrue(add.findViewById(id).isShown() && add.findViewById(id).getWidth() > screen / 2);
        }
        // Header, character count and submit label appear in that order, with a count of 0 out of
        // 3000 before typing.
        assertEquals("Write a comment\n0/3000\nSubmit\n", Screens.texts(add.getWindow().getDecorView()));
    }

    /**
     * Only requests made since this instance was created are checked. A request matches on its
     * exact path and any query containing param as a substring; a null query never matches.
     */
    private boolean requested(String path, String param) {
        List<StandInBackend.Request> requests = BackendRunner.backend().requests();
        return requests.subList(earlier, requests.size()).stream()
                .anyMatch(r -> r.path.equals(path) && r.query != null && r.query.contains(param));
    }
}
