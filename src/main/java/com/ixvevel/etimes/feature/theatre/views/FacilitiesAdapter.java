/*
 * Binds facility items into a featured-card layout, setting the headline text and loading the
 * image from its URL. Empty values are skipped.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.FacilitiesData;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.imageview.TOIImageView;
import viewholder.BaseViewHolder;

public class FacilitiesAdapter extends BaseItemAdapter<FacilitiesAdapter.FacilityViewHolder, FacilitiesData> {

    public FacilitiesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindItem(FacilityViewHolder holder, FacilitiesData item, boolean isselected) {
        super.bindItem(holder, item, isselected);

        // A null item gets only the base binding.
        if (item != null) {
            bindFacility(holder, item);
        }
    }

    @Override
    public FacilityViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FacilityViewHolder(inflater.inflate(R.layout.li_featured_vertical, parent, false));
    }

    /**
     * An empty headline or URL leaves that view untouched. On a recycled holder, that view keeps
     * the earlier item's content.
     */
    protected void bindFacility(FacilityViewHolder holder, FacilitiesData item) {
        if (!TextUtils.isEmpty(item.getHeadline())) {
            holder.headlineText.setText(item.getHeadline());
        }
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            holder.imageView.loadUrl(item.getImgUrl());
        }
    }

    /**
     * Finds the image and headline views once, when the holder is built.
     */
    class FacilityViewHolder extends BaseViewHolder {
        private TOIImageView imageView;
        private TextView headlineText;

        public FacilityViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgOffer);
            headlineText = itemView.findViewById(R.id.headline);
        }
    }
}
