package app.list.adapters;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie review drawn small: a small poster beside its title.
 */
public class MovieReviewSmallAdapter extends ItemRowView {

    public MovieReviewSmallAdapter(Context context) {
        super(context, R.layout.row_item_thumb, 80, 110);
    }
}
