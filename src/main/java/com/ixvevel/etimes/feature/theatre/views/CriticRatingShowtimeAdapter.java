/*
 * Binds a movie showtime row like the parent adapter, but with the poster hidden and a critic
 * rating shown after the genre text. The rating bar and its text appear only when the rating
 * parses to a non-zero number.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class CriticRatingShowtimeAdapter extends MovieShowtimesAdapter {
    public CriticRatingShowtimeAdapter(Context context) {
        super(context);
    }

    /**
     * Returns true only when the text parses as a float other than zero. For example "3.5" gives
     * true, while "0", "0.0", an empty string or "abc" give false, because a parse exception is
     * swallowed.
     */
    private boolean isNonZeroRating(String value) {
        boolean isNonZero = false;
        try {
            if (!TextUtils.isEmpty(value)) {
                isNonZero = (Float.parseFloat(value) != 0);
            }
        } catch (Exception ignored) {
        }
        return isNonZero;
    }

    @Override
    public void bindItem(MovieViewHolder holderCritic, ListItem itemCritic, boolean isselected) {
        // Hiding the poster before super.bindItem matters: the parent's favourite cue is shown
        // only when the poster is visible, so in this row it stays hidden.
        holderCritic.posterImage.setVisibility(View.GONE);
        super.bindItem(holderCritic, itemCritic, isselected);
        String filter = "";
        if (!TextUtils.isEmpty(itemCritic.getFilter())) {
            holderCritic.genreText.setVisibility(View.VISIBLE);
            filter = itemCritic.getFilter();
            holderCritic.filterText.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(itemCritic.getCritic_rating()) && isNonZeroRating(itemCritic.getCritic_rating())) {
            holderCritic.criticRatingBar.setVisibility(View.VISIBLE);
            holderCritic.criticRatingText.setText(itemCritic.getCritic_rating());
            holderCritic.criticRatingText.setVisibility(View.VISIBLE);
            // The separator is added only when a rating follows it. With filter "Hindi" and rating
            // "3.5", the genre text becomes "Hindi | " and is followed by "3.5".
            holderCritic.genreText.setText(filter + " | ");
            CommonUtils.setRatingValue(holderCritic.criticRatingBar, itemCritic.getCritic_rating());
        } else {
            holderCritic.genreText.setText(filter);
            holderCritic.criticRatingBar.setVisibility(View.GONE);
            holderCritic.criticRatingText.setVisibility(View.GONE);
        }


        // The left padding is converted from 18 dp. The top padding of 15 is in raw pixels.
        holderCritic.itemView.setPadding(CommonUtils.dpToPx(18, context), 15, 0, 0);

    }
}
