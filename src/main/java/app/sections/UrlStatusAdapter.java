/*
 * Lists recorded feed requests, showing each one's status, URL and time in milliseconds. Row
 * background colour encodes the outcome: failures get one colour, and successes are split by
 * whether they took more than five whole seconds. A long press copies the row's URL to the
 * clipboard and confirms with a snackbar. The adapter reads the LinkedList passed in directly, so
 * changes to that list must be followed by a notify call from the caller.
 */
package app.sections;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.FeedDataEvent;
import com.ixvevel.etimes.common.utils.StatusViewUtils;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class UrlStatusAdapter extends RecyclerView.Adapter<UrlStatusAdapter.UrlStatusViewHolder> {

    private Context context;
    private LinkedList<FeedDataEvent> items;

    public UrlStatusAdapter(Context context, LinkedList<FeedDataEvent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final UrlStatusViewHolder viewHolder, final int position) {

        String status = items.get(position).getStatus();

        if (status.equalsIgnoreCase("SUCCESS")) {
            // The time string is parsed as milliseconds and truncated to whole seconds. For
            // example, 5999 ms gives 5, which is not above 5 and gets the second colour, while
            // 6000 ms gives 6 and gets the first. A non-numeric time makes parseLong throw.
            long time = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(items.get(position).getTime()));
            if (time > 5) // light red Color
                viewHolder.itemView.setBackgroundColor(0xFFFAC831);
            else // light green Color
                viewHolder.itemView.setBackgroundColor(0xFFD3DFD5);
        } else {
            viewHolder.itemView.setBackgroundColor(0xFFD84D40);//dark red Color
        }

        // Fetched once per bind and captured by the long-click listener below.
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        viewHolder.statusView.setText("Status: " + items.get(position).getStatus());
        viewHolder.urlView.setText("URL: " + items.get(position).getUrl());
        viewHolder.timeView.setText("Time in ms: " + items.get(position).getTime());

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The URL comes from the position captured at bind time.
                ClipData clip = ClipData.newPlainText("URL", items.get(position).getUrl() );
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    StatusViewUtils.showSnackbar(v, "URL is copied");
                }

                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view still runs.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public UrlStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.url_status_layout, parent, false);
        return new UrlStatusViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class UrlStatusViewHolder extends RecyclerView.ViewHolder{

        private TextView urlView;
        private TextView statusView;
        private TextView timeView;

        public UrlStatusViewHolder(@NonNull View itemView) {
            super(itemView);

            urlView = itemView.findViewById(R.id.textview_url);
            statusView = itemView.findViewById(R.id.textview_status);
            timeView = itemView.findViewById(R.id.textview_time);
        }
    }

}
