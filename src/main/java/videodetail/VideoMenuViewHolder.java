/*
 * Looks up the views of one video menu row once, at construction, so VideoMenuAdapter can bind
 * them on each rebind without calling findViewById again.
 */
package videodetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;

public class VideoMenuViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView headlineText;
    public TextView storyText;
    public TextView dateText;
    public TextView viewsText;
    public TextView labelText;
    public ImageView viewsIcon;

    public VideoMenuViewHolder(View itemView, Context context) {
        super(itemView);
        // The container is the view whose alpha the adapter dims when touch is disabled.
        container = itemView.findViewById(R.id.container);
        viewsText = itemView.findViewById(R.id.views_text);
        headlineText = itemView.findViewById(R.id.headline_text);
        storyText = itemView.findViewById(R.id.story_text);
        dateText = itemView.findViewById(R.id.date_text);
        viewsIcon = itemView.findViewById(R.id.views_icon);
        labelText = itemView.findViewById(R.id.label_text);
    }
}
