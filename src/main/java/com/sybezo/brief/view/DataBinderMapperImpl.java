/*
 * Turns a layout resource id plus the tag on a root view into the ViewDataBinding object that
 * wraps that view, for the thirty layouts listed here, and turns such tags back into layout ids.
 * Two static tables drive it: layoutIdToIndex turns a layout id into a switch position, and
 * LayoutIdMap.layoutIds turns a tag such as "layout/item_brief_photo_0" into a layout id. The
 * single-view getDataBinder looks up the position, requires the view's tag to be the matching
 * "layout/<name>_0" string and then constructs one binding class. Layout ids missing from the
 * table yield null, and collectDependencies supplies two further mapper instances.
 */
package com.sybezo.brief.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.R;

import app.brief.binding.BriefBinding;
import app.brief.binding.BriefEtimesImageBinding;
import app.brief.binding.BriefEtimesItemBindingImpl;
import binding.BriefImageItemBindingImpl;
import app.brief.binding.BriefInlineVideoBindingImpl;
import app.brief.binding.BriefInlineVideoBindingImpl2;
import app.brief.binding.BriefItemBindingImpl;
import app.brief.binding.BriefItemBindingImpl2;
import app.brief.binding.BriefRatingContentBindingImpl;
import app.brief.binding.BriefRatingPageBindingImpl;
import app.brief.binding.BriefTextDescriptionBindingImpl;
import app.brief.binding.BriefTextDescriptionBindingImpl2;
import app.brief.binding.BriefTextDescriptionContentBindingImpl;
import app.brief.binding.BriefsPagerBinding;
import app.brief.binding.CardBinding;
import app.brief.binding.CardItemBindingImpl;
import app.brief.binding.CountTitleBinding;
import app.brief.binding.EtimesStoriesPagerBinding;
import app.brief.binding.GroupBinding;
import app.brief.binding.HeaderListBinding;
import app.brief.binding.ItemBriefDoubleArticleBinding;
import app.brief.binding.ItemBriefEtimesPhotoGalleryBinding;
import app.brief.binding.LoaderBinding;
import app.brief.binding.ProgressBindingImpl;
import app.brief.binding.ProgressSegmentBinding;
import app.brief.binding.RefreshBarBinding;
import app.brief.binding.StoriesFlipBinding;
import app.brief.binding.TextCardBinding;
import app.brief.binding.TextCardBinding2;
import app.brief.binding.TitleImageBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tables and the switch must agree. A layout added here needs an entry in layoutIdToIndex, an
 * entry in LayoutIdMap with the same tag string, and a switch case numbered one less than its
 * index.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps a layout resource id to its 1-based position in the switch of getDataBinder
    private static final SparseIntArray layoutIdToIndex;

    // Maps a view tag to its layout resource id
    private static class LayoutIdMap {
        /**
         * Keys take the form "layout/<layout name>_0", the same strings the switch in
         * getDataBinder compares against a view's tag. Each value is the R.layout id of that name.
         */
        static final HashMap<String, Integer> layoutIds;

        static {
            // Filled once, on the first access to LayoutIdMap, which in this file happens only in
            // getLayoutId. The map is never written afterwards, so lookups only read it.
            layoutIds = new HashMap<>(30);
            // Entries follow the same alphabetical order as layoutIdToIndex, which makes it easy
            // to check the two tables against each other line by line.
            layoutIds.put("layout/auto_refresh_stories_0", R.layout.auto_refresh_stories);
            layoutIds.put("layout/briefs_content_consumed_0", R.layout.briefs_content_consumed);
            layoutIds.put("layout/briefs_error_view_0", R.layout.briefs_error_view);
            layoutIds.put("layout/etimes_auto_refresh_stories_0", R.layout.etimes_auto_refresh_stories);
            layoutIds.put("layout/etimes_brief_screen_tabs_0", R.layout.etimes_brief_screen_tabs);
            layoutIds.put("layout/etimes_brief_up_animation_0", R.layout.etimes_brief_up_animation);
            layoutIds.put("layout/etimes_briefs_content_consumed_0", R.layout.etimes_briefs_content_consumed);
            layoutIds.put("layout/etimes_refresh_btn_0", R.layout.etimes_refresh_btn);
            layoutIds.put("layout/etimes_round_btn_0", R.layout.etimes_round_btn);
            layoutIds.put("layout/item_brief_article_0", R.layout.item_brief_article);
            layoutIds.put("layout/item_brief_article_mrec_0", R.layout.item_brief_article_mrec);
            layoutIds.put("layout/item_brief_double_article_0", R.layout.item_brief_double_article);
            layoutIds.put("layout/item_brief_etimes_photo_gallery_0", R.layout.item_brief_etimes_photo_gallery);
            layoutIds.put("layout/item_brief_etimes_photostory_title_0", R.layout.item_brief_etimes_photostory_title);
            layoutIds.put("layout/item_brief_etimes_text_description_content_0", R.layout.item_brief_etimes_text_description_content);
            layoutIds.put("layout/item_brief_native_ad_0", R.layout.item_brief_native_ad);
            layoutIds.put("layout/item_brief_photo_0", R.layout.item_brief_photo);
            layoutIds.put("layout/item_brief_prime_blocker_0", R.layout.item_brief_prime_blocker);
            layoutIds.put("layout/item_brief_text_article_0", R.layout.item_brief_text_article);
            layoutIds.put("layout/item_brief_text_description_content_0", R.layout.item_brief_text_description_content);
            layoutIds.put("layout/item_brief_video_0", R.layout.item_brief_video);
            layoutIds.put("layout/item_etimes_brief_article_0", R.layout.item_etimes_brief_article);
            layoutIds.put("layout/item_etimes_brief_photo_story_0", R.layout.item_etimes_brief_photo_story);
            layoutIds.put("layout/item_etimes_brief_video_0", R.layout.item_etimes_brief_video);
            layoutIds.put("layout/movie_review_top_view_0", R.layout.movie_review_top_view);
            layoutIds.put("layout/movie_review_view_0", R.layout.movie_review_view);
            layoutIds.put("layout/screen_brief_section_0", R.layout.screen_brief_section);
            layoutIds.put("layout/screen_brief_section_etimes_0", R.layout.screen_brief_section_etimes);
            layoutIds.put("layout/screen_brief_tabs_0", R.layout.screen_brief_tabs);
            layoutIds.put("layout/slide_show_icon_0", R.layout.slide_show_icon);
        }
    }

    /**
     * Returns a new list on each call, holding two fresh mapper instances: the androidx
     * baseAdapters mapper and a second DataBinderMapperImpl from another package. The list
     * capacity of 2 matches these two entries.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fentatro.newspoint.npdesignlib.DataBinderMapperImpl());
        return result;
    }

    /**
     * Multi-view overload. For every layout it either throws or returns null, so it never yields a
     * binding object. Its only effect is to reject a known layout whose first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The conditions are evaluated left to right, so a null or empty array stops before
        // views[0] is read. A layout id that is not in the table gets 0 from SparseIntArray.get,
        // fails the > 0 test, and never has its tag checked.
        if (views != null && views.length != 0 && layoutIdToIndex.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Reached for a null array, an empty array, an unknown layout, or a first view that
        // carries a tag.
        return null;
    }

    static {
        // Runs when the outer class is initialised, so the table is filled before either
        // getDataBinder overload can read it. The values 1 to 30 start at 1 because 0 is what
        // SparseIntArray.get returns for a missing key.
        layoutIdToIndex = new SparseIntArray(30);
        // Positions follow the alphabetical order of the layout names. Position n is handled by
        // switch case n - 1 in getDataBinder.
        layoutIdToIndex.put(R.layout.auto_refresh_stories, 1);
        layoutIdToIndex.put(R.layout.briefs_content_consumed, 2);
        layoutIdToIndex.put(R.layout.briefs_error_view, 3);
        layoutIdToIndex.put(R.layout.etimes_auto_refresh_stories, 4);
        layoutIdToIndex.put(R.layout.etimes_brief_screen_tabs, 5);
        layoutIdToIndex.put(R.layout.etimes_brief_up_animation, 6);
        layoutIdToIndex.put(R.layout.etimes_briefs_content_consumed, 7);
        layoutIdToIndex.put(R.layout.etimes_refresh_btn, 8);
        layoutIdToIndex.put(R.layout.etimes_round_btn, 9);
        layoutIdToIndex.put(R.layout.item_brief_article, 10);
        layoutIdToIndex.put(R.layout.item_brief_article_mrec, 11);
        layoutIdToIndex.put(R.layout.item_brief_double_article, 12);
        layoutIdToIndex.put(R.layout.item_brief_etimes_photo_gallery, 13);
        layoutIdToIndex.put(R.layout.item_brief_etimes_photostory_title, 14);
        layoutIdToIndex.put(R.layout.item_brief_etimes_text_description_content, 15);
        layoutIdToIndex.put(R.layout.item_brief_native_ad, 16);
        layoutIdToIndex.put(R.layout.item_brief_photo, 17);
        layoutIdToIndex.put(R.layout.item_brief_prime_blocker, 18);
        layoutIdToIndex.put(R.layout.item_brief_text_article, 19);
        layoutIdToIndex.put(R.layout.item_brief_text_description_content, 20);
        layoutIdToIndex.put(R.layout.item_brief_video, 21);
        layoutIdToIndex.put(R.layout.item_etimes_brief_article, 22);
        layoutIdToIndex.put(R.layout.item_etimes_brief_photo_story, 23);
        layoutIdToIndex.put(R.layout.item_etimes_brief_video, 24);
        layoutIdToIndex.put(R.layout.movie_review_top_view, 25);
        layoutIdToIndex.put(R.layout.movie_review_view, 26);
        layoutIdToIndex.put(R.layout.screen_brief_section, 27);
        layoutIdToIndex.put(R.layout.screen_brief_section_etimes, 28);
        layoutIdToIndex.put(R.layout.screen_brief_tabs, 29);
        layoutIdToIndex.put(R.layout.slide_show_icon, 30);
    }

    /**
     * Single-view overload and the only path in this file that builds a binding. It returns null
     * for layouts not in the table. It throws RuntimeException when the view has no tag, and
     * IllegalArgumentException when the tag is not the one expected for that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The position is 0 when layoutId was never put in the table, because that is the
        // SparseIntArray default. That value skips the whole block below.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // The tag is read only for known layouts, so a view belonging to a layout outside these
        // tables is never required to carry one.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Without a tag the view cannot be matched to a layout variant, so the method stops
            // with an exception instead of returning null. Callers can therefore tell an untagged
            // view apart from an unknown layout.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Shifts the 1-based table value to the 0-based case labels. For example,
            // R.layout.item_brief_article maps to 10 in the table, giving i3 = 9, which is the
            // case that builds a BriefBinding.
            int i3 = localizedLayoutId - 1;
            // Each case checks one exact tag string and then constructs one binding class from the
            // component and view. The binding class is chosen only by the case number, not derived
            // from the layout name, so the pairings below must be read directly from the code.
            switch (i3) {
                case 0:
                    // Calling equals on the string literal keeps the comparison from throwing when
                    // tag is a non-String object. Such a tag simply fails the match and falls
                    // through to the exception.
                    if ("layout/auto_refresh_stories_0".equals(tag)) {
                        return new BriefTextDescriptionBindingImpl2(component, view);
                    }
                    // A tag that is present but different, for example
                    // "layout/auto_refresh_stories_1", ends up here. The message includes the
                    // received value, which helps show which variant the view actually carries.
                    throw new IllegalArgumentException("The tag for auto_refresh_stories is invalid. Received: " + tag);
                case 1:
                    if ("layout/briefs_content_consumed_0".equals(tag)) {
                        return new TextCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for briefs_content_consumed is invalid. Received: " + tag);
                case 2:
                    if ("layout/briefs_error_view_0".equals(tag)) {
                        return new CountTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for briefs_error_view is invalid. Received: " + tag);
                case 3:
                    if ("layout/etimes_auto_refresh_stories_0".equals(tag)) {
                        return new RefreshBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_auto_refresh_stories is invalid. Received: " + tag);
                case 4:
                    if ("layout/etimes_brief_screen_tabs_0".equals(tag)) {
                        return new ProgressSegmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_brief_screen_tabs is invalid. Received: " + tag);
                case 5:
                    if ("layout/etimes_brief_up_animation_0".equals(tag)) {
                        return new LoaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_brief_up_animation is invalid. Received: " + tag);
                case 6:
                    if ("layout/etimes_briefs_content_consumed_0".equals(tag)) {
                        return new HeaderListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_briefs_content_consumed is invalid. Received: " + tag);
                case 7:
                    if ("layout/etimes_refresh_btn_0".equals(tag)) {
                        return new GroupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_refresh_btn is invalid. Received: " + tag);
                case 8:
                    if ("layout/etimes_round_btn_0".equals(tag)) {
                        return new CardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for etimes_round_btn is invalid. Received: " + tag);
                case 9:
                    // Traced case: a view inflated from item_brief_article carries the tag
                    // "layout/item_brief_article_0". It reaches this case through table value 10
                    // and gets a BriefBinding. The same view with any other tag throws the
                    // exception below.
                    if ("layout/item_brief_article_0".equals(tag)) {
                        return new BriefBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_article is invalid. Received: " + tag);
                case 10:
                    if ("layout/item_brief_article_mrec_0".equals(tag)) {
                        return new TextCardBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_article_mrec is invalid. Received: " + tag);
                case 11:
                    if ("layout/item_brief_double_article_0".equals(tag)) {
                        return new ItemBriefDoubleArticleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_double_article is invalid. Received: " + tag);
                case 12:
                    if ("layout/item_brief_etimes_photo_gallery_0".equals(tag)) {
                        return new ItemBriefEtimesPhotoGalleryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_etimes_photo_gallery is invalid. Received: " + tag);
                case 13:
                    if ("layout/item_brief_etimes_photostory_title_0".equals(tag)) {
                        return new BriefImageItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_etimes_photostory_title is invalid. Received: " + tag);
                case 14:
                    if ("layout/item_brief_etimes_text_description_content_0".equals(tag)) {
                        return new CardItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_etimes_text_description_content is invalid. Received: " + tag);
                case 15:
                    if ("layout/item_brief_native_ad_0".equals(tag)) {
                        return new ProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_native_ad is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_brief_photo_0".equals(tag)) {
                        return new BriefItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_photo is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_brief_prime_blocker_0".equals(tag)) {
                        return new BriefTextDescriptionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_prime_blocker is invalid. Received: " + tag);
                case 18:
                    if ("layout/item_brief_text_article_0".equals(tag)) {
                        return new BriefItemBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_text_article is invalid. Received: " + tag);
                case 19:
                    if ("layout/item_brief_text_description_content_0".equals(tag)) {
                        return new BriefTextDescriptionContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_text_description_content is invalid. Received: " + tag);
                case 20:
                    if ("layout/item_brief_video_0".equals(tag)) {
                        return new BriefInlineVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_brief_video is invalid. Received: " + tag);
                case 21:
                    if ("layout/item_etimes_brief_article_0".equals(tag)) {
                        return new BriefEtimesItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_etimes_brief_article is invalid. Received: " + tag);
                case 22:
                    if ("layout/item_etimes_brief_photo_story_0".equals(tag)) {
                        return new BriefEtimesImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_etimes_brief_photo_story is invalid. Received: " + tag);
                case 23:
                    if ("layout/item_etimes_brief_video_0".equals(tag)) {
                        return new BriefInlineVideoBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_etimes_brief_video is invalid. Received: " + tag);
                case 24:
                    if ("layout/movie_review_top_view_0".equals(tag)) {
                        return new BriefRatingContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for movie_review_top_view is invalid. Received: " + tag);
                case 25:
                    if ("layout/movie_review_view_0".equals(tag)) {
                        return new BriefRatingPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for movie_review_view is invalid. Received: " + tag);
                case 26:
                    if ("layout/screen_brief_section_0".equals(tag)) {
                        return new StoriesFlipBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for screen_brief_section is invalid. Received: " + tag);
                case 27:
                    if ("layout/screen_brief_section_etimes_0".equals(tag)) {
                        return new EtimesStoriesPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for screen_brief_section_etimes is invalid. Received: " + tag);
                case 28:
                    if ("layout/screen_brief_tabs_0".equals(tag)) {
                        return new BriefsPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for screen_brief_tabs is invalid. Received: " + tag);
                case 29:
                    if ("layout/slide_show_icon_0".equals(tag)) {
                        return new TitleImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for slide_show_icon is invalid. Received: " + tag);
                // Only reachable if the table held a value outside 1 to 30. The static block
                // stores just 1 to 30, so every known layout is handled by one of the cases above.
                default:
                    break;
            }
        }
        // Reached only when the layout id was not in layoutIdToIndex, because every case either
        // returns a binding or throws.
        return null;
    }

    /**
     * Inverse direction of the lookup: from a tag string such as "layout/slide_show_icon_0" to the
     * matching R.layout id. It returns 0 for a null or unlisted tag, so 0 is the "not found" value
     * here.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returns early for a null tag, before LayoutIdMap is touched. A null tag therefore never
        // causes the tag map to be filled.
        if (tag == null) {
            return 0;
        }
        // The first call here initialises LayoutIdMap and fills its map. An unlisted tag gives
        // null from HashMap.get, which is turned into 0 so the method never has to unbox a null
        // value.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }
}
