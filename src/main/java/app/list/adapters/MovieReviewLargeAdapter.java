package app.list.adapters;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie review drawn large: a large poster over its title.
 */
public class MovieReviewLargeAdapter extends ItemRowView {

    public MovieReviewLargeAdapter(Context context) {
        super(context, R.layout.row_item_large, 360, 200);
    }
}
