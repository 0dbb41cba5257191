/*
 * A swipeable media header for a story. loadStory merges the story's videos, images and galleries
 * into one list, marking each entry with a template, then builds a CustomViewPager whose pages
 * come from createItemView and passes it to the indicating parent. Each page shows an image with
 * an optional caption and a play or gallery badge, and a tap opens the video, the photo showcase
 * or the photo gallery. A story with no media gets a single placeholder page at a wider aspect
 * ratio. loadStory must run first, because createItemView reads both storyFeedItem and imageItems.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.home.section.ListNavigator;
import app.config.AppConfig;

import com.library.controls.custompager.CustomViewPager;
import com.library.controls.custompager.IndicatingViewPager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.showpage.article.model.StoryFeedItem;
import com.sybezo.imageloader.imageview.TOIImageView;
import network.NetworkUtils;

import java.util.ArrayList;

public class NewsDetailTopPagerView extends IndicatingViewPager {

    private LayoutInflater inflater;
    private Context context;
    private StoryFeedItem storyFeedItem;
    private ArrayList<StoryFeedItem.StoryFeedImageItems> imageItems;

    public NewsDetailTopPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The stored context is whatever CommonUtils.getActivityFromContext returns. Both the
        // inflater and the navigation and snackbar calls below use it.
        this.context = CommonUtils.getActivityFromContext(context);
        inflater = LayoutInflater.from(this.context);

    }


    /**
     * Builds one pager page for images[position]. Its badges and its tap target both depend on the
     * template that loadStory set on that entry.
     */
    private View createItemView(final int position, final ArrayList<StoryFeedItem.StoryFeedImageItems> images) {
        View v = inflater.inflate(R.layout.local_show_fullscreen_image_item, null, false);
        TOIImageView imageView = v.findViewById(R.id.image);

        View play_icon = v.findViewById(R.id.play);
        TextView caption = v.findViewById(R.id.caption);
        // A caption is shown only when the entry has non-empty text. Otherwise the caption keeps
        // the visibility set in the layout.
        if (images.get(position) != null) {
            if (!TextUtils.isEmpty(images.get(position).getCaption())) {
                caption.setText(Html.fromHtml(images.get(position).getCaption()));
                caption.setVisibility(View.VISIBLE);
            }
        }
        ImageView imageViewGallery = v.findViewById(R.id.gallery);
        // Video pages get the play icon and gallery pages get the gallery badge. Photo pages show
        // neither badge and also hide the caption, even if one was set just above.
        if ("video".equalsIgnoreCase(images.get(position).getTemplate())) {
            play_icon.setVisibility(View.VISIBLE);
            imageViewGallery.setVisibility(View.GONE);
        } else if ("photo".equalsIgnoreCase(images.get(position).getTemplate())) {
            play_icon.setVisibility(View.GONE);
            imageViewGallery.setVisibility(View.GONE);
            caption.setVisibility(View.GONE);
        } else if ("gallery".equalsIgnoreCase(images.get(position).getTemplate())) {
            play_icon.setVisibility(View.GONE);
            imageViewGallery.setVisibility(View.VISIBLE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a photo, a ListItem is built for every entry of the story's images array,
                // which leaves out videos and galleries. The entry whose id matches the tapped
                // one, ignoring case, becomes the start item. If no id matches, or the tapped id
                // is empty, the start item stays null.
                if ("photo".equalsIgnoreCase(images.get(position).getTemplate())) {
                    ArrayList<ListItem> listItems = new ArrayList<>();
                    ListItem listItem = null;
                    ListItem listItemNew = null;
                    if (storyFeedItem != null && storyFeedItem.getImagesArray() != null && storyFeedItem.getImagesArray().size() > 0)
                        for (int i = 0; i < storyFeedItem.getImagesArray().size(); i++) {
                            listItemNew = new ListItem();
                            listItemNew.setCaption(storyFeedItem.getImagesArray().get(i).getCaption());
                            listItemNew.setId(storyFeedItem.getImagesArray().get(i).getId());
                            listItemNew.setTemplateName(storyFeedItem.getImagesArray().get(i).getTemplate());
                            listItemNew.setDomain(storyFeedItem.getImagesArray().get(i).getDomain());
                            listItems.add(listItemNew);

                            if (!TextUtils.isEmpty(images.get(position).getId())
                                    && images.get(position).getId().equalsIgnoreCase(storyFeedItem.getImagesArray().get(i).getId())) {
                                listItem = listItemNew;
                            }
                        }

                    ListNavigator.openShowCase(context, listItems, listItem, false);
                } else if ("gallery".equalsIgnoreCase(images.get(position).getTemplate())) {
                    ListItem listItem = new ListItem();
                    listItem.setId(images.get(position).getId());
                    listItem.setDomain(images.get(position).getDomain());
                    ListNavigator.openPhotoGallery(context, listItem,true);
                } else {
                    // Video playback is refused offline: a snackbar shows the no-network message
                    // and the tap does nothing more.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        StatusViewUtils.showSnackbarWithDuration(v, context.getString(R.string.no_network_msg_video), 0);
                        return;
                    }
                    ListItem listItem = new ListItem();
                    listItem.setId(images.get(position).getId());
                    listItem.setDomain(images.get(position).getDomain());
                    ListNavigator.openVideo(context, listItem);
                }

            }
        });
        // storyFeedItem is dereferenced here without a check. Item pages are created only when
        // imageItems is non-empty, and that happens only when storyFeedItem was non-null in
        // loadStory.
        ImageLoadUtil.loadPhotoImage(images.get(position).getId(), imageView, AppConfig.bannerHeightLimit, 270, storyFeedItem.getResizemode());


        return v;
    }

    /**
     * Placeholder page for a story with no media: the image is shown and both badges are hidden,
     * and it has no tap handling.
     */
    private View createEmptyView() {
        View v = inflater.inflate(R.layout.local_show_fullscreen_image_item_empty, null, false);
        TOIImageView imageView = v.findViewById(R.id.image);
        ImageView play = v.findViewById(R.id.play);
        imageView.setVisibility(VISIBLE);
        play.setVisibility(GONE);
        ImageView imageViewGallery = v.findViewById(R.id.gallery);
        imageViewGallery.setVisibility(GONE);
        return v;
    }

    /**
     * Each call replaces the story, rebuilds imageItems and creates a new pager, so calling it
     * again discards the previous pages.
     */
    public void loadStory(StoryFeedItem storyItem) {
        storyFeedItem = storyItem;
        imageItems = new ArrayList<StoryFeedItem.StoryFeedImageItems>();
        if (storyFeedItem != null) {
            // The order is videos, then images, then galleries, and that order sets page
            // positions. With 1 video and 2 images, page 0 is the video and pages 1 and 2 are
            // photos. setTemplate changes the story's own item objects rather than copies.
            if (storyFeedItem.getVideosArray() != null && storyFeedItem.getVideosArray().size() > 0) {
                for (int i = 0; i < storyFeedItem.getVideosArray().size(); i++) {
                    storyFeedItem.getVideosArray().get(i).setTemplate("video");
                    imageItems.add(storyFeedItem.getVideosArray().get(i));
                }
            }
            if (storyFeedItem.getImagesArray() != null && storyFeedItem.getImagesArray().size() > 0) {
                for (int i = 0; i < storyFeedItem.getImagesArray().size(); i++) {
                    storyFeedItem.getImagesArray().get(i).setTemplate("photo");
                    imageItems.add(storyFeedItem.getImagesArray().get(i));
                }
            }
            if (storyFeedItem.getGalleryItemsArray() != null && storyFeedItem.getGalleryItemsArray().size() > 0) {
                for (int i = 0; i < storyFeedItem.getGalleryItemsArray().size(); i++) {
                    storyFeedItem.getGalleryItemsArray().get(i).setTemplate("gallery");
                    imageItems.add(storyFeedItem.getGalleryItemsArray().get(i));
                }
            }
        }

        CustomViewPager viewPager = new CustomViewPager(context);

        // With no media the pager still gets a count of 1, so the placeholder page is always
        // shown.
        if(imageItems.size() == 0 ) {
            viewPager.setAdapterParams(1, new CustomViewPager.OnGetViewCalledListner() {
                @Override
                public View onGetViewCalled(int position, ViewGroup container) {
                    return createEmptyView();
                }
            });
        }else{
            viewPager.setAdapterParams(imageItems.size(), new CustomViewPager.OnGetViewCalledListner() {
                @Override
                public View onGetViewCalled(int position, ViewGroup container) {
                    return createItemView(position, imageItems);
                }
            });
        }

        // The empty placeholder uses a wider 2.65 ratio, while media pages use 1.33, which is
        // close to 4:3.
        if(imageItems.size() == 0 ){
            viewPager.setFullScreenWidthAspectRatio(2.65f);
        }else {
            viewPager.setFullScreenWidthAspectRatio(1.33f);
        }
        setRadius(10);
        setViewPager(viewPager);
        // Only page selection is forwarded, so the parent's indicator follows the current page.
        // Scroll events are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                onIndicatorPageChangeListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the merged media list in page order. It is null until loadStory has run and never
     * null afterwards.
     */
    public ArrayList<StoryFeedItem.StoryFeedImageItems> getCombinedArrayNewsDetailImages() {

        return imageItems;
    }
}
