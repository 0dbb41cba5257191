package movies;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * The featured movie of a section: a large poster over its title.
 */
public class MovieFeaturedView extends ItemRowView {

    public MovieFeaturedView(Context context) {
        super(context, R.layout.row_item_large, 360, 200);
    }
}
