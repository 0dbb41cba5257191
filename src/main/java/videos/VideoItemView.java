package videos;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A video in a list: its thumbnail over its headline.
 */
public class VideoItemView extends ItemRowView {

    public VideoItemView(Context context) {
        super(context, R.layout.row_item_large, 360, 200);
    }
}
