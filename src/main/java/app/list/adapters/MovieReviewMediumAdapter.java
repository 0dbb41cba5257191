package app.list.adapters;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie review drawn medium: its poster beside its title.
 */
public class MovieReviewMediumAdapter extends ItemRowView {

    public MovieReviewMediumAdapter(Context context) {
        super(context, R.layout.row_item_thumb, 120, 160);
    }
}
