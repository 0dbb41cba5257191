/*
 * Adapter for reload rows. Each row keeps its ReloadPageObject as the view tag and colors its
 * title by page name and theme. A tap calls reloadCurrentPage on the tagged object.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.controls.data.ReloadPageObject;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

import app.ui.section.ThemeHelper;

import viewholder.BaseViewHolder;

public class ReloadAdapter extends BaseItemAdapter<ReloadAdapter.ReloadViewHolder, ReloadPageObject> {

    public ReloadAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ReloadViewHolder holder, ReloadPageObject item, boolean inSelectionMode) {
        // onClick reads this tag, so a row must be bound before it can be tapped.
        holder.itemView.setTag(item);
        // This name always gets the dark-background text color, whatever the theme; item.name must
        // be non-null.
        if (item.name.equals("pagination_fail_showcase")){
            ReloadViewHolder.getTitleView(holder).setTextColor(CommonUtils.getColorCompat(context, R.color.reload_text_on_dark));
        } else {
            // For other names, the night theme gets the dark-background color and every other
            // theme gets the normal reload color.
            if(ThemeHelper.currentTheme() == R.style.AppTheme_Night){
                ReloadViewHolder.getTitleView(holder).setTextColor(CommonUtils.getColorCompat(context, R.color.reload_text_on_dark));
            }else {
                ReloadViewHolder.getTitleView(holder).setTextColor(CommonUtils.getColorCompat(context, R.color.reload_text));
            }
        }
    }

    @Override
    public ReloadViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ReloadViewHolder(inflater.inflate(R.layout.reload_page, parent, false));
    }

    public static class ReloadViewHolder extends BaseViewHolder{

        private TextView titleView;

        ReloadViewHolder(View itemView) {
            super(itemView);
            // The reload_page layout must contain reload_title.
            titleView = (TextView) itemView.findViewById(R.id.reload_title);
            // The whole row is clickable, with the holder itself as the listener.
            itemView.setOnClickListener(this);
        }

        /**
         * Static accessor that lets the adapter reach the holder's private title view.
         */
        static TextView getTitleView(ReloadViewHolder viewHolder){
            return viewHolder.titleView;
        }

        @Override
        public void onClick(View view) {
            // Runs the base click handling first, then reloads through the tagged page object.
            super.onClick(view);
            ReloadPageObject obj = (ReloadPageObject) itemView.getTag();
            obj.reloadCurrentPage();
        }
    }
}
