/*
 * Opens the extra-info screen for a movie list row: the holder listens for clicks on its own view
 * and launches MovieExtraInfoActivity with the ListItem stored in that view's tag.
 */
package app.ui.article;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.movieshow.extrainfo.MovieExtraInfoActivity;

import viewholder.BaseViewHolder;

public class MovieExtraInfoHolder extends BaseViewHolder {
    public MovieExtraInfoHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag must be a ListItem or null, and any other type throws ClassCastException here. A
        // null tag means nothing is bound, so the click does nothing beyond the base handling.
        ListItem item = (ListItem) v.getTag();
        if (item == null) {
            return;
        } else {
            Intent intent = new Intent(v.getContext(), MovieExtraInfoActivity.class);
            // The item is passed as a Parcelable under the extra_list_item key, which the
            // receiving activity must read with the same key.
            intent.putExtra("extra_list_item", (Parcelable) item);
            v.getContext().startActivity(intent);
        }
    }
}
