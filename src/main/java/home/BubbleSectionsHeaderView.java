package home;

import android.content.Context;

import com.ixvevel.etimes.R;

/**
 * The heading over a section's bubble links.
 */
public class BubbleSectionsHeaderView extends ItemRowView {

    public BubbleSectionsHeaderView(Context context) {
        super(context, R.layout.row_item_headline, 0, 0);
    }
}
