package in.til.popkorn.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feature.Screens;

/** What the tabbed listings' tests read: the texts a tab's list binds into its rows. */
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

    /** Waits until the tab's fragment of the given class lists something under the text id. */
    static String tabRows(FragmentActivity activity, Class<? extends Fragment> tab, int listId, int textId)
            throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == tab && fragment.getView() != null) {
                    rows = rowTexts(fragment.getView().findViewById(listId), textId);
                }
            }
        }
        return rows;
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
