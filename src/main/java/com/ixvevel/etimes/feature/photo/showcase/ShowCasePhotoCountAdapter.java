/*
 * Adapter that binds a ShowCaseItems into a single count row inflated from
 * listitem_showcase_count. bindItem writes the total record count into the tv_count text view,
 * which the view holder finds once when it is created.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

import viewholder.BaseViewHolder;

public class ShowCasePhotoCountAdapter extends BaseItemAdapter<ShowCasePhotoCountAdapter.PhotoCountViewHolder, ShowCaseItems> {
    public ShowCasePhotoCountAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(PhotoCountViewHolder holder,
                         ShowCaseItems item, boolean isActive) {
        super.bindItem(holder, item, isActive);
        // For 12 total records the text reads " (12 Photos)", with a leading space. There is no
        // singular form, so 1 record gives " (1 Photos)".
        holder.getCountText(holder).setText(" (" + item.getTotalRecords() + " Photos)");
    }

    @Override
    public PhotoCountViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new PhotoCountViewHolder(inflater.inflate(R.layout.listitem_showcase_count, parent, false));
    }

    class PhotoCountViewHolder extends BaseViewHolder {

        private TextView countText;

        public PhotoCountViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.tv_count);

        }

        private TextView getCountText(PhotoCountViewHolder holder) {
            return countText;
        }
    }

}
