package movies;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie of a movie slider: its poster beside its title.
 */
public class MovieSliderView extends ItemRowView {

    public MovieSliderView(Context context) {
        super(context, R.layout.row_item_thumb, 100, 140);
    }
}
