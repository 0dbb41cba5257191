package boxoffice;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A movie's box-office entry: its poster beside its title.
 */
public class BoxOfficeView extends ItemRowView {

    public BoxOfficeView(Context context) {
        super(context, R.layout.row_item_thumb, 100, 140);
    }
}
