/*
 * Static entry points that turn a list item into a screen launch, each building an Intent with
 * extras and starting it on the given context. The screens are photo, showcase, video, YouTube,
 * web view, brief, login and show pages. openByTemplate picks the screen from the item's template
 * name. When no list is passed, the item's loaded pages are flattened into one list, and a list
 * longer than 150 is cut to a 150-item window around the item. A source equal to Notification, in
 * any case, also puts the launch-home back-press flag on the intent.
 */
package app.home.section;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.activities.WebViewActivity;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseActivity;
import com.ixvevel.etimes.feature.photo.showcase.ShowCaseVerticalActivity;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;
import com.ixvevel.etimes.feature.videoview.YouTubePlayerActivity;

import analytics2.AnalyticsManager;
import cache.ContentCache;
import app.config.AppConfig;
import app.calderex.TemplateRouter;

import java.io.Serializable;
import java.util.ArrayList;

public class ListNavigator {

    static void openBriefSection(
            Context context,
            ListSectionItem sectionItem,
            String msid,
            String actionBarName,
            String source) {
        startBriefActivity(context, sectionItem, msid, actionBarName, source);
    }

    /**
     * Flattens the active items of every Page in the item's SparseArray, in index order, and skips
     * pages with no active item list. A list over 150 items is cut to a window. An empty result is
     * returned as null, so callers see null rather than an empty list.
     */
    private static ArrayList<ListItem> collectPageItems(ListItem item) {
        ArrayList<ListItem> items = new ArrayList<>();
        SparseArray pages = item.getPages();
        for (int i = 0; pages != null && i < pages.size(); ++i) {
            for (int j = 0;
                    ((Page) pages.get(i)).getPageActiveItems() != null
                            && j < ((Page) pages.get(i)).getPageActiveItems().size();
                    j++) {
                items.add((ListItem) ((Page) pages.get(i)).getPageActiveItems().get(j));
            }
        }
        if (items.size() > 150) {
            items = windowAroundItem(item, items);
        }

        return items == null || items.size() == 0 ? null : items;
    }

    // Keeps at most 150 items around the given item.
    private static ArrayList<ListItem> windowAroundItem(
            ListItem item, ArrayList<ListItem> items) {
        // Lists of up to 150 items come back unchanged.
        if (items != null && items.size() < 151) {
            return items;
        }
        Log.d("ListItem: ", "Total Size: " + items.size());
        // The item is matched by id, ignoring case. If no id matches, index stays 0 and the window
        // is the first 150 items.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (item.getId().equalsIgnoreCase(items.get(i).getId())) {
                index = i;
                break;
            }
        }
        // The window ends 75 past the item, or at the list end when fewer than 75 follow, and
        // starts 150 before that end. Example with 400 items: index 300 gives end 375 and start
        // 225, so the item sits at position 75; index 390 gives end 400 and start 250.
        int end = items.size() - 75 < index ? items.size() : index + 75;
        int start = Math.max(0, end - 150);
        end = start + 150;
        Log.d("ListItem: ", "Total Size: " + items.size() + " startIndex: " + start + " EndIndex: " + end);
        // When the item is among the first 75 of a long list, the window is the first 150 items.
        if (start < 0 || end < 0 || start > end) {
            return null;
        }
        return new ArrayList<>(items.subList(start, end));
    }

    public static void openByTemplate(
            Context context,
            ArrayList<ListItem> dataList,
            ListItem item,
            boolean addAds) {
        if (item == null) {
            return;
        }
        String templateName = item.getTemplateName();
        // photo-M and hsPhoto open the vertical photo screen, and searchPhotos and photo open the
        // showcase. The four video templates open the video detail screen, and any other template
        // opens a show page with dataList.
        switch (templateName) {
            case "photo-M":
            case "hsPhoto":
                openPhotoVertical(context, item, dataList, addAds, "");
                break;
            case "searchPhotos":
            case "photo":
                openShowCase(context, dataList, item, addAds);
                break;
            case "videoList-s":
            case "hsVideo":
            case "searchVideos":
            case "video":
                openVideo(context, item);
                break;
            default:
                openPage(context, item, dataList);
                break;
        }
    }

    /**
     * Requests the section list with caching on. On success it opens the brief screen with the
     * first section whose uid is Briefs-01. A failed response or no matching section opens
     * nothing.
     */
    public static void fetchBriefs(
            final Context context, final String msid, final String actionBarName, final String source) {
        FeedParams.FeedParamBuilder builder =
                new FeedParams.GetParamBuilder(TaltaTecUrls.sectionListUrl, new FeedManager.OnDataProcessed() {

                                    @Override
                                    public void onDataProcessed(Response response) {
                                        FeedResponse feedResponse = (FeedResponse) response;
                                        if (feedResponse.hasSucceeded()) {
                                            CommonListData commonListData =
                                                    (CommonListData) feedResponse.getBusinessObj();
                                            for (int i = 0; i < commonListData.getArrListSectionItems().size(); i++) {
                                                ListSectionItem sectionItem =
                                                        (ListSectionItem) commonListData.getArrListSectionItems().get(i);
                                                if ("Briefs-01".equalsIgnoreCase(sectionItem.getUid())) {
                                                    openBriefSection(context, sectionItem, msid, actionBarName, source);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                })
                        .setModelClassForJson(CommonListData.class)
                        .isToBeCached(true);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    public static void openLogin(Context context) {
        Intent loginIntent = new Intent(context, LoginSignUpActivity.class);
        context.startActivity(loginIntent);
    }

    /**
     * Uses the item's own loaded pages as the gallery data, or null when they hold no items.
     */
    public static void openPhotoGallery(Context context, ListItem item, boolean addAds) {
        openShowCase(context, collectPageItems(item), item, addAds);
    }

    public static void openShowCaseWithData(
            Context context,
            String dataHolder,
            ArrayList<ListItem> data,
            ListItem startItem,
            boolean addAds,
            String source) {
        if (startItem == null) {
            return;
        }
        // The intent is built with null data, so it carries only the start item at position 0. The
        // full list goes to ContentCache under dataHolder, and that key is passed as an extra when
        // it is not empty.
        Intent intent = buildShowCaseIntent(context, dataHolder, null, startItem, addAds, source);
        ContentCache.getInstance().put(dataHolder, data);
        context.startActivity(intent);
    }

    public static void openShowCase(
            Context context,
            ArrayList<ListItem> data,
            ListItem startItem,
            boolean addAds) {
        openShowCaseFrom(context, data, startItem, addAds, null);
    }

    public static void openShowCaseFrom(
            Context context,
            ArrayList<ListItem> data,
            ListItem startItem,
            boolean addAds,
            String source) {
        if (startItem == null) {
            return;
        }
        // Only the gallery source gets the showcase data key; any other source, including null,
        // sends no key.
        String dataHolder = AppConfig.galleryName.equals(source) ? AppConfig.showcaseDataKey : null;
        Intent intent = buildShowCaseIntent(context, dataHolder, data, startItem, addAds, source);
        context.startActivity(intent);
    }

    public static void openSeeMore(
            Context context,
            ListItem item,
            String query,
            int page,
            int position) {
        String url = TaltaTecUrls.seeMoreUrl;
        // With no see-more URL configured, nothing is launched. Otherwise that URL is the only
        // showcase link, and query, page and position go along as extras.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ShowCaseVerticalActivity.class);
        intent.putExtra("EXTRA_MODEL", (Serializable) item);
        intent.putExtra(
                "EXTRA_ANALYTICS_TEXT", AnalyticsManager.buildPath(item.getmParent()));
        intent.putExtra("sourse", "SeeMore");
        intent.putExtra("query", query);
        intent.putExtra("start_page", page);
        intent.putExtra("start_position", position);
        ArrayList<String> links = new ArrayList<>();
        links.add(url);
        intent.putExtra("EXTRA_SHOWCASE_LINKS", links);
        context.startActivity(intent);
    }

    public static void openPhotoVertical(
            Context context,
            ListItem startItem,
            ArrayList<ListItem> data,
            boolean addAds,
            String source) {
        Intent intent = new Intent(context, ShowCaseVerticalActivity.class);
        if (startItem == null) {
            return;
        }

        // With no list, the start item alone is the data, so the links hold one link if that item
        // has a photo template and none otherwise.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>(1);
            data.add(startItem);
        }
        intent.putExtra("EXTRA_MODEL", (Serializable) startItem);
        intent.putExtra("EXTRA_SHOWCASE_LINKS", buildPhotoLinks(data));
        intent.putExtra("EXTRA_ACTION_BAR_NAME", "Photo");
        intent.putExtra("source", source);
        intent.putExtra(
                "EXTRA_ANALYTICS_TEXT", AnalyticsManager.buildPath(startItem.getmParent()));
        intent.putExtra("sourse", source);
        if ("Notification".equalsIgnoreCase(source)) {
            intent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
            intent.putExtra("IS_FROM_DEEPLINK", true);
        }

        context.startActivity(intent);
    }

    public static void openPhotoFromItem(Context context, ListItem item, boolean addAds) {
        openPhotoVertical(context, item, collectPageItems(item), addAds, "");
    }

    public static void openPage(Context context, ListItem item, ArrayList<ListItem> items) {
        openShowPage(context, item, items, null, null);
    }

    public static void openShowPage(Context context, ListItem startItem, ArrayList<ListItem> data, String source, String actionBarName) {
        Intent pageIntent = new Intent(context, ShowPageActivity.class);
        pageIntent.putExtra("ActionBarName", actionBarName);
        pageIntent.putExtra("source", source);

        // The back-home flag is decided from the caller's source before a null source is replaced
        // by the analytics path of the item's parent. The later put overwrites the earlier source
        // extra.
        if ("Notification".equalsIgnoreCase(source)) {
            pageIntent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
        }

        if (source == null) {
            source = AnalyticsManager.buildPath(startItem.getmParent());
        }

        pageIntent.putExtra("source", source);
        pageIntent.putExtra("NewsItem", (Parcelable) startItem);
        // Standard templates open with the pager disabled and no item list. Non-standard ones get
        // the given list, or the item's flattened pages when none is given.
        if (!TemplateRouter.isNonStandardTemplate(startItem.getTemplateName())) {
            pageIntent.putExtra("disable_pager", true);
        } else {
            if (data == null) {
                data = collectPageItems(startItem);
            }
            pageIntent.putExtra("newsitems", data);
        }
        context.startActivity(pageIntent);
    }

    public static void openVideo(Context context, ListItem item) {
        openVideoDetail(context, item, null);
    }

    public static void openVideoDetail(Context context, ListItem item, String source) {
        Intent videoIntent = new Intent(context, VideoDetailActivity.class);
        // Analytics text is always DeepLink/ here, whatever the source.
        videoIntent.putExtra("analyticsText", "DeepLink/");
        videoIntent.putExtra(
                "EXTRA_ANALYTICS_TEXT", AnalyticsManager.buildPath(item.getmParent()));
        videoIntent.putExtra("channel_item", (Serializable) item);
        videoIntent.putExtra("source", source);
        if ("Notification".equalsIgnoreCase(source)) {
            videoIntent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
        }

        context.startActivity(videoIntent);
    }

    public static void openWebView(Context context, ListItem item, String source) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra("title", item.getHeadline());
        webIntent.putExtra("url", item.getWu());
        if ("Notification".equalsIgnoreCase(source)) {
            webIntent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
        }

        context.startActivity(webIntent);
    }

    public static void openYouTube(Context context, String id, String thumbUrl) {
        // An empty or null video id launches nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent youtubeIntent = new Intent(context, YouTubePlayerActivity.class);
        youtubeIntent.putExtra("youtube_video_id", id);
        youtubeIntent.putExtra("youtube_thumb_url", thumbUrl);
        context.startActivity(youtubeIntent);
    }

    private static void startBriefActivity(
            Context context,
            ListSectionItem sectionItem,
            String msid,
            String actionBarName,
            String source) {
        // User placeholders are filled first; then <msid> is replaced with the given msid when the
        // URL contains it.
        String briefUrl = PlaceholderUtils.replaceUserPlaceholders(TaltaTecUrls.briefUrl);
        if (briefUrl.contains("<msid>")) {
            briefUrl = briefUrl.replace("<msid>", msid);
        }
        Intent pageIntent = new Intent(context, BriefActivity.class);

        pageIntent.putExtra("KEY_SOURCE", source);
        pageIntent.putExtra("KEY_URL", briefUrl);
        pageIntent.putExtra("sectionData", (Parcelable) sectionItem);
        if ("Notification".equalsIgnoreCase(source)) {
            pageIntent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
        }
        context.startActivity(pageIntent);
    }

    private static Intent buildShowCaseIntent(
            Context context,
            String dataHolder,
            ArrayList<ListItem> data,
            ListItem startItem,
            boolean addAds,
            String source) {
        Intent intent = new Intent(context, ShowCaseActivity.class);
        // Position stays 0 when there is no data, and the start item alone is sent as the model
        // list.
        int position = 0;
        if (data != null && data.size() > 0) {
            // With ads, the full list becomes photo links and the start item goes alone as the
            // model. Without ads, up to 150 items around the start item are sent as the model
            // list.
            if (addAds) {
                intent.putExtra("EXTRA_MODEL", (Serializable) startItem);
                intent.putExtra("EXTRA_SHOWCASE_LINKS", buildPhotoLinks(data));
                // Index in the full data, and -1 when startItem is not in data.
                position = data.indexOf(startItem);
            } else {
                // It is put as is.
                ArrayList<ListItem> windowedData = windowAroundItem(startItem, data);
                intent.putExtra("EXTRA_MODEL", windowedData);
                // Index in the windowed list, and -1 when startItem is not in it.
                position = windowedData.indexOf(startItem);
            }
        } else {
            ArrayList<ListItem> singleItem = new ArrayList<>();
            singleItem.add(startItem);
            intent.putExtra("EXTRA_MODEL", singleItem);
        }

        if (!TextUtils.isEmpty(dataHolder)) {
            intent.putExtra("dataholder_key", dataHolder);
        }
        intent.putExtra("EXTRA_PAGER_POSITION", position);
        intent.putExtra("EXTRA_ACTION_BAR_NAME", "Photo");
        intent.putExtra("source", source);
        if ("Notification".equalsIgnoreCase(source)) {
            intent.putExtra("onbackpress", DeailOnBackPressEnum.LAUNCH_HOME.getValue());
            intent.putExtra("IS_FROM_DEEPLINK", true);
        }

        intent.putExtra(
                "EXTRA_ANALYTICS_TEXT", AnalyticsManager.buildPath(startItem.getmParent()));
        return intent;
    }

    /**
     * Builds one photo URL per item whose template is hsPhoto, photo-M or photo (any case), in
     * list order, and skips other items. Link positions can therefore differ from item positions:
     * for photo, video, photo there are 2 links, and item 2 maps to link 1. An empty domain falls
     * back to p.
     */
    private static ArrayList<String> buildPhotoLinks(ArrayList<ListItem> dataList) {
        ArrayList<String> links = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            CommonListParams contentItem = dataList.get(i);
            if (contentItem.getTemplateName() != null
                    && (contentItem.getTemplateName().equalsIgnoreCase("hsPhoto")
                            || contentItem.getTemplateName().equalsIgnoreCase("photo-M")
                            || contentItem.getTemplateName().equalsIgnoreCase("photo"))) {
                String domain = TextUtils.isEmpty(contentItem.getDomain()) ? "p" : contentItem.getDomain();
                links.add(
                        DomainUtils.applyDomainAndReplace(
                                TaltaTecUrls.photoUrlTemplate, "<msid>", contentItem.getId(), domain));
            }
        }
        return links;
    }
}
