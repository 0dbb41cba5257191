package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feature.Screens;
import in.til.popkorn.R;

/** What the older screens' tests read: the texts a list binds into its rows or draws on the screen. */
final class ListRows {

    private ListRows() {
    }

    /** The texts of a list's rows under one id, as the list binds them (rows without it give ""). */
    @SuppressWarnings("unchecked")
    static String rowTexts(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(row, position);
            TextView text = row.itemView.findViewById(textId);
            texts.append(text == null ? "" : text.getText());
        }
        return texts.toString();
    }

    /** The texts of the text views under the view that are shown on the screen with a size. */
    static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(drawnTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Whether the view is drawn on the screen with a size, below the screen's toolbar. */
    static boolean underToolbar(Activity activity, View view) {
        View toolbar = activity.findViewById(R.id.toolbar);
        int[] bar = new int[2];
        int[] at = new int[2];
        toolbar.getLocationInWindow(bar);
        view.getLocationInWindow(at);
        return toolbar.isShown() && toolbar.getHeight() > 0 && view.isShown()
                && view.getGlobalVisibleRect(new Rect()) && at[1] >= bar[1] + toolbar.getHeight();
    }

    /** Waits until a text view with the text is drawn below the screen's toolbar; whether one is. */
    static boolean drawnUnderToolbar(Activity activity, String text) {
        return Screens.waitFor(() -> textUnderToolbar(activity, text) != null, 20000);
    }

    /** The text view with the text drawn below the screen's toolbar, or null. */
    static TextView textUnderToolbar(Activity activity, String text) {
        for (TextView view : textViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.equals(view.getText().toString().trim()) && underToolbar(activity, view)) {
                return view;
            }
        }
        return null;
    }

    /** Touches the screen where the text is drawn below the toolbar, as a finger would. */
    static void touch(Activity activity, String text) {
        touch(activity, textUnderToolbar(activity, text));
    }

    /** Opens a filter panel by its button, chooses the option of one group, keeps it (Done) and applies it. */
    static void applyFilter(Activity activity, String button, String group, String option) {
        touch(activity, button);
        assertTrue(drawnUnderToolbar(activity, group));
        touch(activity, group);
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).toString(), drawnUnderToolbar(activity, option));
        touch(activity, option);
        touch(activity, "Done");
        assertTrue(drawnUnderToolbar(activity, group + " (1)"));
        touch(activity, "Apply");
    }

    /** Touches the screen at the middle of the view (Screens.tap), then lets a list's click run. */
    static void touch(Activity activity, View view) {
        Screens.tap(activity, view);
        // A list's click runs once the row's pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Waits until a text view with the text is drawn under the view; whether one is. */
    static boolean drawn(View root, String text) {
        return Screens.waitFor(() -> drawnTexts(root).contains(text), 20000);
    }

    /** Scrolls the list row by row until a text view with the text is drawn in it; whether one is. */
    static boolean drawnAfterScrolling(RecyclerView list, String text) {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000);
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            if (Screens.waitFor(() -> drawnTexts(list).contains(text), 2000)) {
                return true;
            }
        }
        return false;
    }
}
