package photos;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A photo gallery in a list: its cover picture over its headline.
 */
public class PhotoListView extends ItemRowView {

    public PhotoListView(Context context) {
        super(context, R.layout.row_item_large, 360, 240);
    }
}
