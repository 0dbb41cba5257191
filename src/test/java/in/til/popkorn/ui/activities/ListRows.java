package in.til.popkorn.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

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
}
