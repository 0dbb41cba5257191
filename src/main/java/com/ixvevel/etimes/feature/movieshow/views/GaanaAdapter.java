/*
 * A list adapter for song links that shows a row only when the item has a gaana URL. Each row
 * stores its item as the view tag. A tap reads that tag and opens, in order of preference, the
 * item's web URL in the in-app browser, the installed app, or its store page. The tapped view is
 * disabled for half a second to block repeated taps.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import viewholder.BaseViewHolder;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class GaanaAdapter extends BaseItemAdapter<GaanaAdapter.GaanaViewHolder, ListItem> {

    public GaanaAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(GaanaViewHolder holder, ListItem item, boolean setAnimation) {
        super.bindItem(holder, item, setAnimation);
        if (TextUtils.isEmpty(item.getGaanaUrl())) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // The click handler reads the item back from this tag.
        holder.itemView.setTag(item);
    }

    @Override
    public GaanaAdapter.GaanaViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gaana, parent, false);
        return new GaanaAdapter.GaanaViewHolder(view);
    }

    /**
     * If no activity handles the VIEW intent directly, retries through a system chooser with no
     * title.
     */
    private void openUrl(String url) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri
                    .parse(url)), null));
        }
    }

    class GaanaViewHolder extends BaseViewHolder {

        private ImageView posterView;
        private Handler handler;

        public GaanaViewHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.poster_image);
            handler = new Handler();
            itemView.setOnClickListener(this);
        }

        /**
         * Order of checks: a non-empty web URL wins; otherwise the installed app is launched with
         * the gaana URL as data; otherwise the store page opens. If the app is installed but has
         * no launch intent, nothing opens.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            ListItem item = (ListItem) v.getTag();
            // Blocks repeated taps until re-enabled below
            v.setEnabled(false);

            if (!TextUtils.isEmpty(item.getWu())) {
                openGaana(item);
            } else if (CommonUtils.isPackageInstalled("com.gaana")) {
                Intent launchIntent = GaanaAdapter.this.context.getPackageManager().getLaunchIntentForPackage("com.gaana");
                if (launchIntent != null) {
                    launchIntent.setData(Uri.parse(item.getGaanaUrl()));
                    GaanaAdapter.this.context.startActivity(launchIntent);
                }
            } else {
                openUrl("https://play.google.com/store/apps/details?id=com.gaana");
            }
            // Re-enables the view after 500 ms through the Handler created in the holder's
            // constructor.
            handler.postDelayed(() -> enableView(v), 500);
        }

        private void openGaana(ListItem listItem) {
            CommonUtils.openUrlInBrowser(GaanaAdapter.this.context, listItem.getWu(), "Gaana");
        }

        private static void enableView(View v) {
            v.setEnabled(true);
        }
    }
}
