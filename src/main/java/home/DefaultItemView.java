package home;

import android.content.Context;

import com.ixvevel.etimes.R;

/**
 * A story of a section's list with no template of its own: its thumbnail beside its headline.
 */
public class DefaultItemView extends ItemRowView {

    public DefaultItemView(Context context) {
        super(context, R.layout.row_item_thumb, 120, 90);
    }
}
