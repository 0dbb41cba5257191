package photos;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A photo gallery drawn medium: its cover beside its headline.
 */
public class PhotoMediumView extends ItemRowView {

    public PhotoMediumView(Context context) {
        super(context, R.layout.row_item_thumb, 160, 120);
    }
}
