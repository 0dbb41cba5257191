/*
 * Binds each photo row of a photo story list to its view. Each row shows a "n /total" caption, a
 * collapsible text of the caption plus agency and author, a thumbnail at screen width and 3:4
 * height, and a marker for video items. When a thumbnail finishes loading, the row's position is
 * reported for screen-view analytics. The report goes out at once if the page is visible;
 * otherwise it is queued on the shared headItems and sent when setVisible(true) drains the queue.
 * setData must run before rows are bound, because it creates the queue and the set of sent
 * positions that the callbacks use.
 */
package com.ixvevel.etimes.feature.showpage.photostory;

import analytics2.AnalyticsManager;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import app.login.binding.Image4x3CardBinding;
import app.ui.section.ThemeHelper;

import viewholder.BaseViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.ReadMoreOption;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.photo.showcase.PositionListener;
import com.sybezo.imageloader.ImageLoader;
import com.sybezo.imageloader.imageview.TOIImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * The bound item is an Integer index into listItems, not a ListItem, so the list passed in through
 * setData or setListItems must cover every index that is bound.
 */
public class PhotoStoryItemView extends BaseItemAdapter<PhotoStoryItemView.ItemHolder, Integer> {
    private ShowCaseItems.HeadItems headItems;
    private ArrayList<ListItem> listItems;
    /**
     * Thumbnail height is derived from this width as width * 3 / 4; for example, 1080 gives 810.
     */
    private int imageWidth;
    /**
     * Copied into each holder at bind time, so a holder keeps the flag from its last bind until it
     * is bound again.
     */
    private boolean visible;
    private String screenPath = "";
    private PositionListener listener;


    PhotoStoryItemView(Context context, PositionListener listener) {
        super(context);
        this.listener = listener;
        imageWidth = DisplayUtils.getScreenWidth(this.context);
    }


    /**
     * Creates a new queue and sent-position set on the shared headItems, so any positions queued
     * for an earlier data set are dropped, and the page starts as not visible.
     */
    public void setData(ShowCaseItems.HeadItems headItems, String screenPath) {
        this.headItems = headItems;
        this.listItems = headItems.getArrListItems();
        this.screenPath = screenPath;
        this.headItems.queue = new LinkedList<>();
        this.headItems.loadedImagesPositionSet = new HashSet<>(4);
        this.visible = false;
    }

    @Override
    public ItemHolder createViewHolder(ViewGroup parent, int viewType) {
        Image4x3CardBinding binding = Image4x3CardBinding.inflate(inflater, parent, false);
        return new ItemHolder(binding);
    }

    @Override
    public void bindItem(final ItemHolder holder, final Integer position, boolean payloadsNotEmpty) {
        super.bindItem(holder, position, payloadsNotEmpty);
        if(listener != null)
            listener.onPositionChanged(holder.getAdapterPosition());
        holder.headItems = headItems;
        holder.listItems = listItems;
        holder.visible = visible;
        holder.screenPath = screenPath;
        bindItem(holder, position);
        holder.itemView.setTag(position);
    }


    /**
     * Static bridge that lets holder callbacks reach the adapter's private loadOrQueue.
     */
    static void requestImage(PhotoStoryItemView adapter, int lastLoadedPosition, ShowCaseItems.HeadItems headItems,
                                     boolean visible,
                                     String screenPath) {
        adapter.loadOrQueue(lastLoadedPosition, headItems, visible, screenPath);
    }

    /**
     * For storyPosition 3, a total of 12 and caption "Sunset", the text is "3 /12 Sunset". The
     * part " /12" is drawn at 0.8 size in gray, and "3 /12 " is semi-bold. A null caption becomes
     * "", so the semi-bold span then covers the whole text.
     */
    private SpannableStringBuilder buildCaption(String caption, int storyPosition) {
        if (caption == null) {
            caption = "";
        }
        String count = " /" + headItems.getTotalRecords();
        String storyPositionName = storyPosition + count + " " + (!TextUtils.isEmpty(caption) ? caption :
                "");
        SpannableStringBuilder str = new SpannableStringBuilder(storyPositionName);
        str.setSpan(new RelativeSizeSpan(0.8f),
                storyPositionName.indexOf(count),
                storyPositionName.indexOf(count) + String.valueOf(count).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.GRAY), storyPositionName.indexOf(count),
                storyPositionName.indexOf(count) +
                        String.valueOf(count).length(), 0);
        // The family name given here is overridden: updateDrawState replaces the typeface with
        // FontUtil's semi-bold face.
        str.setSpan(new TypefaceSpan("opensans") {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(FontUtil.getTypeface(context, FontUtil.FontFamily.SEMI_BOLD));
            }
        }, 0, storyPositionName.length() - caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    // Screen views are tracked only while visible; otherwise the position is queued.
    private void loadOrQueue(int lastLoadedPosition, ShowCaseItems.HeadItems headItems, boolean visible,
                             String screenPath) {
        // The visible branch sends directly and does not check or add to loadedImagesPositionSet.
        if (visible) {
            trackImage(lastLoadedPosition, screenPath);
        } else {
            // Only positions that have not been sent yet are queued; the queue can still hold
            // duplicates, and setVisible removes them when it drains the queue.
            if (headItems != null && !headItems.loadedImagesPositionSet.contains(lastLoadedPosition)) {
                headItems.queue.add(lastLoadedPosition);
            }
        }
    }

    private void trackImage(int lastLoadedPosition, String screenPath) {
        // The screen name is the screen path, a slash, then the position, for example "<path>/4",
        // or "<path>/-1" for a failed load.
        AnalyticsManager.sendScreenView(screenPath + '/' + (lastLoadedPosition));
    }

    private void applyReadMore(TextView readMoreView, String caption, String author) {
        String textClor;
        // Labels are white when the current theme equals the id checked here, and black for any
        // other theme.
        if (ThemeHelper.currentTheme() == 2132083072) {
            textClor = "#ffffff";
        } else {
            textClor = "#000000";
        }
        // The collapse length is taken from AppConfig.mapZoomLevel.
        ReadMoreOption option = new ReadMoreOption.Builder(context)
                .textLength(AppConfig.mapZoomLevel)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(Color.parseColor(textClor))
                .lessLabelColor(Color.parseColor(textClor))
                .labelUnderline(false)
                .build();

        // The author text is appended to the caption, so it is part of the collapsible text.
        option.addReadMoreTo(readMoreView, caption + author);
    }

    /**
     * An empty resizeMode falls back to AppConfig.defaultTabId. The photo id fills the "<photoid>"
     * placeholder of the thumbnail URL, and the result is scaled to width by height.
     */
    private static void loadThumbnail(String id, TOIImageView imageView, int width, int height, String resizeMode,
                                      ImageLoader.ImageLoadCallback imageLoadCallback) {
        if (TextUtils.isEmpty(resizeMode))
            resizeMode = AppConfig.defaultTabId;
        imageView.loadUrlWithCallback(ImageUrlUtils.buildScaledUrl(1.0f, width, height, PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoThumbUrl, "<photoid>", id), resizeMode), imageLoadCallback);
        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * The story number shown is dataPosition + 1, so it is 1-based and counts photo rows only.
     */
    private void bindItem(ItemHolder holder, int position) {
        Image4x3CardBinding itemView = ItemHolder.getBinding(holder);
        ListItem item = listItems.get(position);
        itemView.captionText.setText(buildCaption(item.getHeadline(),
                item.dataPosition + 1));
        if (item.getCaption() != null) {
            // With agency "X" and author "Y" this gives "X | Y"; with only one of them it is that
            // value; with neither it stays "", and the space padding is still added.
            String author = "";
            if (!TextUtils.isEmpty(item.getAgency())) {
                author = item.getAgency();
            }
            if (!TextUtils.isEmpty(item.getAuthor())) {
                if (!TextUtils.isEmpty(item.getAgency())) {
                    author += " | " + item.getAuthor();
                } else {
                    author = item.getAuthor();
                }
            }
            applyReadMore(itemView.titleText,
                    item.getCaption(),
                    " " + author + " ");
        } else {
            // Clears the text so a recycled row does not keep the previous item's caption.
            itemView.titleText.setText("");
        }
        // The separate imageView is shown only for items whose template is "video", compared
        // without case.
        if (item.getTemplateName() != null && item.getTemplateName().equalsIgnoreCase("video")) {
            itemView.imageView.setVisibility(View.VISIBLE);
        } else {
            itemView.imageView.setVisibility(View.GONE);
        }
        if (item.getId() != null) {
            // The holder is the load callback, so its onSuccess or onError reports this row for
            // analytics.
            loadThumbnail(item.getId(), itemView.image, imageWidth, imageWidth * 3 / 4, item.getResizemode(), holder);
        }

        // onClick reads the index from this tag, so the tag must be set on each bind.
        itemView.image.setTag(R.id.ITEM, position);
    }

    /**
     * Holds one row's binding plus the state copied at bind time, receives thumbnail load results
     * and handles taps on the image.
     */
    class ItemHolder extends BaseViewHolder implements View.OnClickListener, ImageLoader.ImageLoadCallback {


        private Image4x3CardBinding binding;
        boolean visible;
        String screenPath;
        ShowCaseItems.HeadItems headItems;
        private Context context;
        ArrayList<ListItem> listItems;

        ItemHolder(Image4x3CardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.image.setOnClickListener(this);
            context = binding.getRoot().getContext();
        }

        static Image4x3CardBinding getBinding(ItemHolder holder) {
            return holder.binding;
        }

        @Override
        public void onError() {
            // A failed load is reported as position -1, so every failure is tracked under that one
            // position.
            PhotoStoryItemView.requestImage(PhotoStoryItemView.this, -1, headItems, visible, screenPath);
        }

        @Override
        public void onSuccess(Drawable value) {
            // Reports the holder's current adapter position at the moment the load succeeds.
            PhotoStoryItemView.requestImage(PhotoStoryItemView.this, getAdapterPosition(), headItems, visible,
                    screenPath);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.image) {
                int index = (Integer) v.getTag(R.id.ITEM);
                // Ignores taps whose stored index is outside the current list, for example after
                // the list was replaced with a shorter one.
                if (index >= listItems.size()) return;
                ListItem listItem = listItems.get(index);
                if (listItem.getTemplateName() != null && listItem.getTemplateName().equalsIgnoreCase("video")) {
                    AnalyticsManager.sendEvent("inline_media", "articleshow/video", "");
                    ListNavigator.openVideo(context, listItem);
                } else {
                    AnalyticsManager.sendEvent("inline_media", "articleshow/slideshow", "");
                    // The showcase gets the list with ads removed and opens at the tapped item; a
                    // null headItems passes "" as the id.
                    ArrayList<ListItem> products = CommonUtils.filterOutAds(listItems);
                    ListNavigator.openShowCaseWithData(context, this.headItems != null ? this.headItems.getId() :
                            "", products, listItem, false, "photostory");

                }

            }
        }

    }

    /**
     * Becoming visible drains the queue, sending one screen view per distinct queued position; a null entry
     * is sent as -1.
     */
    void setVisible(boolean visible) {
        // Going invisible only stores the flag; holders already bound keep their copied flag until
        // they are bound again.
        this.visible = visible;
        if (headItems == null) {
            return;
        }
        if (visible) {
            while (!headItems.queue.isEmpty()) {
                Integer position = headItems.queue.poll();
                // Only positions added to the set for the first time are sent, so duplicates in
                // the queue produce one screen view each.
                if (headItems.loadedImagesPositionSet.add(position != null ? position : -1)) {
                    trackImage((position != null ? position : -1), screenPath);
                }
            }
        }
    }

    /**
     * Later binds read the new list; headItems and its queue are not changed.
     */
    public void setListItems(ArrayList<ListItem> listItems) {
        this.listItems = listItems;
    }
}
