package app.list.adapters;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie review drawn extra large: a large poster over its title.
 */
public class MovieReviewXLAdapter extends ItemRowView {

    public MovieReviewXLAdapter(Context context) {
        super(context, R.layout.row_item_large, 360, 200);
    }
}
