package videos;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A video drawn medium: its thumbnail beside its headline.
 */
public class VideoListMediumView extends ItemRowView {

    public VideoListMediumView(Context context) {
        super(context, R.layout.row_item_thumb, 160, 90);
    }
}
