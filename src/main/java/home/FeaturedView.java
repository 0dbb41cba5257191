package home;

import android.content.Context;

import com.ixvevel.etimes.R;

/**
 * The featured story of a section: a large picture over its headline.
 */
public class FeaturedView extends ItemRowView {

    public FeaturedView(Context context) {
        super(context, R.layout.row_item_large, 360, 200);
    }
}
