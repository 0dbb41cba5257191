/*
 * Binds inline article photos into a recycled list. bindItem picks the image URL: either the
 * item's src resized to the screen width, or a URL built from the photo template when the item has
 * an image id. It stores that URL as the view's tag and resizes the view to the loaded drawable
 * only if the tag still matches when loading ends. The list passed to setItems is read on tap,
 * where the tapped photo's id is matched against every item to open a showcase of the whole set at
 * that photo.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.TOICustomSizeImageView;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.sybezo.imageloader.ImageLoader;

import analytics2.AnalyticsManager;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import viewholder.BaseViewHolder;
import app.config.AppConfig;

import java.util.ArrayList;

public class ArticlePhotoAdapter extends BaseItemAdapter<ArticlePhotoAdapter.PhotoViewHolder, NewsDetailBaseTagItem> {
    /**
     * All photo items of the article, set through setItems and turned into album entries on each
     * tap. While it is null, a tap builds an empty album, finds no selected item and opens
     * nothing.
     */
    private ArrayList<NewsDetailBaseTagItem> items;

    public ArticlePhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(PhotoViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);

        String src = item.getSrc();
        // Only items with a known width are resized, which also keeps the height formula from
        // dividing by zero. Height keeps the aspect ratio in integer math: display 1080, imgW 800
        // and imgH 600 give 1080 * 600 / 800 = 810.
        if (item.getImgW() > 0) {
            src = ImageUrlUtils.buildUrlWithSize(src, DisplayUtils.getDisplayWidth(context), DisplayUtils.getDisplayWidth(context) * (item.getImgH()) / (item.getImgW()), item.getResizemode());
        }
        // An image id overrides any src computed above. The template's photoid placeholder is
        // filled in, then screen width, AppConfig.secondaryTabId as resize mode and quality 100
        // are appended.
        if (!TextUtils.isEmpty(item.getImageid())) {
            String imgUrlFormat = TaltaTecUrls.PHOTO_URL_TEMPLATE;
            imgUrlFormat = PlaceholderUtils.replaceUrlParam(imgUrlFormat, "<photoid>", item.getImageid());
            src = imgUrlFormat + "&width=" + CommonUtils.getScreenWidth(context) + "&resizemode=" + AppConfig.secondaryTabId + "&quality=100";
        }
        // remembers the requested url so a late callback for a recycled view is ignored
        holder.imageView.setTag(2131428028, src);

        // src is reassigned above, so the anonymous callback needs this final copy to capture.
        final String expectedSrc = src;
        holder.imageView.loadUrlWithSize(src, Integer.MIN_VALUE, Integer.MIN_VALUE, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                // When the holder has since been bound to another URL, the drawable belongs to a
                // stale request and the view keeps its size.
                if (holder.imageView.getTag(2131428028) != null && expectedSrc.equalsIgnoreCase((String) holder.imageView.getTag(2131428028))) {
                    holder.imageView.setCustomHeight(drawable.getIntrinsicHeight());
                    holder.imageView.setCustomWidth(drawable.getIntrinsicWidth());
                    // requestLayout makes the new custom width and height take effect.
                    holder.imageView.requestLayout();
                }
            }

            @Override
            public void onError() {

            }
        });
        // onClick reads this item back from the clicked view.
        holder.itemView.setTag(item);
    }

    @Override
    public PhotoViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setItems(ArrayList<NewsDetailBaseTagItem> items) {
        this.items = items;
    }

    class PhotoViewHolder extends BaseViewHolder {
        TOICustomSizeImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (TOICustomSizeImageView) itemView.findViewById(R.id.imageView1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            NewsDetailBaseTagItem item = (NewsDetailBaseTagItem) v.getTag();
            // Sent on every tap, even when no showcase opens.
            AnalyticsManager.sendEvent("inline_media", "articleshow/photo-new", "");
            if (!TextUtils.isEmpty(item.getSrc())) {
                // The id is everything after the first '=', so a src ending in ?id=123 gives 123.
                // With no '=', indexOf returns -1, the start becomes 0 and the whole src is used.
                String id = item.getSrc().substring(item.getSrc().indexOf("=") + 1, item.getSrc().length());
                if (!TextUtils.isEmpty(id)) {
                    ArrayList<ListItem> albumItems = new ArrayList<>();
                    ListItem selectedItem = null;
                    if (items != null) {
                        // Each item becomes one album entry in list order, its id cut the same
                        // way. If several match, the last one becomes the selection.
                        for (int i = 0; i < items.size(); i++) {
                            NewsDetailBaseTagItem indexableItem = items.get(i);
                            String indexableItemId = indexableItem.getSrc()
                                    .substring(indexableItem.getSrc().indexOf("=") + 1,
                                            indexableItem.getSrc().length());
                            ListItem listItem = new ListItem();
                            listItem.setId(indexableItemId);
                            albumItems.add(listItem);
                            if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(indexableItemId)) {
                                selectedItem = listItem;
                            }
                        }
                    }
                    // The showcase opens at the tapped photo only when its id was found among the
                    // items.
                    if (selectedItem != null) {
                        ListNavigator.openShowCase(context, albumItems, selectedItem, false);
                    }
                }
            }
        }
    }
}
