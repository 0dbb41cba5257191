/*
 * Routes detail-page work by a list item's template name. filterSupportedItems keeps items whose
 * template getTemplateGroup recognises, createItemView builds the matching BaseDetailView subclass
 * for a position, resolveItem casts a FeedResponse's business object into the model for a
 * template, and getItemUrl builds the detail feed URL. Their switches compare names
 * case-sensitively. html has a view and a group but no branch in resolveItem or getItemUrl, which
 * return null for it. isNonStandardTemplate applies its own ignore-case name list.
 */
package app.calderex;

import detailpager.DetailListener;

import app.home.section.PlaceholderUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.feature.html.HtmlPageView;
import com.ixvevel.etimes.feature.movieshow.views.MovieShowPagerView;
import com.ixvevel.etimes.feature.showpage.article.StoryShowView;
import com.ixvevel.etimes.feature.showpage.article.model.StoryFeedItem;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;
import com.ixvevel.etimes.feature.showpage.photostory.PhotoStoryListView;
import com.ixvevel.etimes.feature.theatre.views.TheatreShowView;

import java.util.ArrayList;

public class TemplateRouter {

    /**
     * Creates ListItem object from FeedResponse based on given template
     *
     * @param response FeedResponse
     * @param template String
     * @return ListItem
     */
    public static ListItem resolveItem(FeedResponse response, final String template) {
        // Stays null for an empty template, a template with no case here such as html, and a
        // failed or null response in the guarded branches.
        ListItem listItem = null;
        if (!TextUtils.isEmpty(template)) {
            // String switches match case-sensitively, and filterSupportedItems keeps only names
            // that match exactly, so "News" is filtered out rather than resolving to null here.
            switch (template) {

                case "news":
                    // Unlike the other branches, news casts the business object without checking
                    // for a null or failed response, so a non-null response is needed here.
                    listItem = (ListItem) response.getBusinessObj();
                    break;
                case "theatre":
                case "theatre_fav":
                case "theatreShowtimes":
                    if (response != null && response.hasSucceeded()) {
                        // The cast throws ClassCastException if the business object is not a
                        // ShowListItem.
                        listItem = (ShowListItem) response.getBusinessObj();
                    }
                    break;
                case "hsPhotostory":
                case "photostory":
                    // A null response leaves feedItem, and so listItem, null, and the paging block
                    // below is skipped.
                    ShowCaseItems feedItem = response == null ? null : (ShowCaseItems) response.getBusinessObj();
                    if (feedItem != null) {
                        listItem = feedItem.getHeadItems();
                    }
                    // Copies the wrapper's paging values onto its head item, so the returned item
                    // carries total records, total pages, current page and page size.
                    if (listItem != null) {
                        ((ShowCaseItems.HeadItems) listItem).setTotalRecords(feedItem.getTotalRecords());
                        ((ShowCaseItems.HeadItems) listItem).setTotalPages(feedItem.getTotalPages());
                        ((ShowCaseItems.HeadItems) listItem).setCurrentPage(feedItem.getCurrentPage());
                        ((ShowCaseItems.HeadItems) listItem).setPerPage(feedItem.getPerPage());
                    }
                    break;
                case "hsMovie":
                case "movie detail":
                case "movie-grid":
                case "movie review-S":
                case "movie review-M":
                case "movie review-L":
                case "searchMovie":
                case "boxOffice":
                case "movie review":
                case "movie review-XL":
                case "movieshow list":
                    if (response != null && response.hasSucceeded()) {
                        listItem = (ListItem) response.getBusinessObj();
                    }
                    break;

            }
        }
        return listItem;
    }

    /**
     * Returns url to get detail view based on listitem
     *
     * @param item ListItem
     * @return String item url
     */
    public static String getItemUrl(ListItem item) {
        String url = null;
        // item must be non-null; an empty template, html or any unlisted template returns null.
        if (!TextUtils.isEmpty(item.getTemplateName())) {
            switch (item.getTemplateName()) {
                case "news":
                    // News needs a non-empty id; otherwise url stays null.
                    if (!TextUtils.isEmpty(item.getId())) {
                        url = DomainUtils.applyDomainAndReplace(TaltaTecUrls.articleShowUrl, "<msid>", item.getId(), item.getDomain());
                    }
                    break;
                case "theatre":
                case "theatre_fav":
                case "theatreShowtimes":
                    url = PlaceholderUtils.replaceUserPlaceholders(TaltaTecUrls.theatreShowUrl);
                    // User placeholders are filled first; if the result has no <theatreId>, the
                    // URL is returned without the item id.
                    if(url.contains("<theatreId>")) {
                        url = url.replace("<theatreId>", item.getId());
                    }
                    break;
                case "hsPhotostory":
                case "photostory":
                    // Unlike news, photostory substitutes the id without checking it first.
                    url = DomainUtils.applyDomainAndReplace(TaltaTecUrls.photoStoryUrl, "<msid>", item.getId(), item.getDomain());
                    break;
                case "hsMovie":
                case "movie detail":
                case "movie-grid":
                case "movie review-S":
                case "movie review-M":
                case "movie review-L":
                case "searchMovie":
                case "boxOffice":
                case "movie review":
                case "movie review-XL":
                case "movieshow list":
                    url = PlaceholderUtils.replaceDomainPlaceholders(TaltaTecUrls.movieShowUrl, item.getId(), item.getDomain());
                    break;
            }
        }
        return url;
    }

    /**
     * Creates view for the given position.
     *
     * @param context    Context
     * @param position   int
     * @param items      list of ListItem
     * @param sectionUrl String
     * @param listener   DetailListener
     * @param sectionId  String
     * @return View
     */
    public static View createItemView(Context context, final int position, final ArrayList<? extends ListItem> items, final String sectionUrl, final DetailListener listener, final String sectionId) {
        View view = null;
        BaseDetailView detailView = null;
        // position must be a valid index into items; an item with an empty template yields null.
        if (!TextUtils.isEmpty(items.get(position).getTemplateName())) {
            switch (items.get(position).getTemplateName()) {
                case "news":
                    detailView = new StoryShowView(context).setModelClass(StoryFeedItem.class).setDefaultSectionId(sectionUrl).setSectionId(sectionId);
                    // Next-story text and the listener are set only when a following item exists;
                    // e.g. with 5 items, position 4 fails 5 < 5, so the last page gets no detail
                    // listener.
                    if (position + 1 < items.size()) {
                        detailView.setNextStoryText(items.get(position + 1).getHeadline()).setDetailListener(listener);
                    }
                    detailView.setListItem(items.get(position));
                    break;
                case "photostory":
                case "hsPhotostory":
                    detailView = new PhotoStoryListView(context).setModelClass(ShowCaseItems.class).setDefaultSectionId(sectionUrl).setSectionId(sectionId);
                    if (position + 1 < items.size()) {
                        detailView.setNextStoryText(items.get(position + 1).getHeadline()).setDetailListener(listener);
                    }
                    detailView.setListItem(items.get(position));
                    break;

                case "hsMovie":
                case "movie detail":
                case "movie-grid":
                case "movie review":
                case "movie review-XL":
                case "searchMovie":
                case "movie review-S":
                case "movie review-M":
                case "movie review-L":
                case "boxOffice":
                case "movieshow list":
                    // Movie, theatre and html views get neither next-story text nor a detail
                    // listener, unlike news and photostory.
                    detailView = new MovieShowPagerView(context).setModelClass(ShowListItem.class).setDefaultSectionId(sectionUrl).setSectionId(sectionId).setListItem(items.get(position));
                    break;
                case "theatre":
                case "theatre_fav":
                case "theatreShowtimes":
                    detailView = new TheatreShowView(context).setModelClass(ShowListItem.class).setDefaultSectionId(sectionUrl).setSectionId(sectionId).setListItem(items.get(position));
                    break;
                    case "html":
                    detailView = new HtmlPageView(context).setModelClass(ListItem.class).setDefaultSectionId(sectionUrl).setSectionId(sectionId).setListItem(items.get(position));
                    break;
            }
            // detailView is still null for an unmatched template, so view stays null too.
            view = detailView;
        }

        // Total count and position are set only on a built view; callers get null for templates
        // with no case above.
        if (view != null) {
            detailView.setTotalItemsParent(items.size());
            detailView.setCurrentPosition(position);
        }
        return view;
    }


    /**
     * Returns a new list, in input order, of items whose template matches a supported name
     * exactly, including letter case. A null template never matches.
     */
    public static ArrayList<ListItem> filterSupportedItems(ArrayList<ListItem> listItems) {
        ArrayList<ListItem> filteredList = new ArrayList<>();
        for (int index = 0; index < listItems.size(); index++) {
            ListItem item = listItems.get(index);
            // Two-stage match: this ignore-case list lets e.g. "News" through, but
            // getTemplateGroup's case-sensitive switch returns "" for it, so only exact-case names
            // are kept. A null name fails every equalsIgnoreCase, so getTemplateGroup is never
            // reached with null.
            if ("news".equalsIgnoreCase(item.getTemplateName()) ||
                    "photostory".equalsIgnoreCase(item.getTemplateName()) ||
                    "hsPhotostory".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie detail".equalsIgnoreCase(item.getTemplateName()) ||
                    "theatreShowtimes".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie review-L".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie review-S".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie review-XL".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie review-M".equalsIgnoreCase(item.getTemplateName()) ||
                    "hsMovie".equalsIgnoreCase(item.getTemplateName()) ||
                    "theatre".equalsIgnoreCase(item.getTemplateName()) ||
                    "theatre_fav".equalsIgnoreCase(item.getTemplateName()) ||
                    "boxOffice".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie-grid".equalsIgnoreCase(item.getTemplateName()) ||
                    "searchMovie".equalsIgnoreCase(item.getTemplateName()) ||
                    "html".equalsIgnoreCase(item.getTemplateName()) ||
                    "movie review".equalsIgnoreCase(item.getTemplateName()) ||
                    "movieshow list".equalsIgnoreCase(item.getTemplateName())

            ) {
                if (!TextUtils.isEmpty(getTemplateGroup(item.getTemplateName()))) {
                    filteredList.add(item);
                }
            }
        }
        return filteredList;
    }

    /**
     * Maps a template name to its group name, or "" for unknown names, which filterSupportedItems
     * treats as unsupported; e.g. "movie review-XL" gives "movie-review" and "theatre_fav" gives
     * "theatre-show". A null name throws NullPointerException from the String switch.
     */
    public static String getTemplateGroup(final String templateName) {
        switch (templateName) {
            case "hsMovie":
            case "movie detail":
            case "movie-grid":
            case "movie review-S":
            case "movie review-M":
            case "movie review-L":
            case "movie review-XL":
            case "searchMovie":
            case "movie review":
            case "movieshow list":
            case "boxOffice":
                return "movie-review";

            case "news":
                return "articleshow";

            case "photostory":
            case "hsPhotostory":
                return "photostory";

            case "theatre":
            case "theatre_fav":
            case "theatreShowtimes":
                return "theatre-show";

            case "html":
                return "html";
        }
        return "";
    }


    /**
     * Returns true for any name not in this ignore-case list: e.g. "News" or "searchMovie" give
     * true and "HTML" gives false. The list differs from the other methods': it adds movie-grids,
     * htmlview and bubbleSections and leaves out news, photostory, hsPhotostory, movie detail,
     * searchMovie and theatre_fav. A null template throws NullPointerException.
     */
    public static boolean isNonStandardTemplate(String template) {
        return !template.equalsIgnoreCase("hsMovie") &&
                !template.equalsIgnoreCase("movie-grid") &&
                !template.equalsIgnoreCase("movie-grids") &&
                !template.equalsIgnoreCase("movie review") &&
                !template.equalsIgnoreCase("movie review-M") &&
                !template.equalsIgnoreCase("movie review-S") &&
                !template.equalsIgnoreCase("movie review-L") &&
                !template.equalsIgnoreCase("movie review-XL") &&
                !template.equalsIgnoreCase("theatreShowtimes") &&
                !template.equalsIgnoreCase("theatre")
                && !template.equalsIgnoreCase("html")
                && !template.equalsIgnoreCase("htmlview")
                && !template.equalsIgnoreCase("boxOffice")
                && !template.equalsIgnoreCase("bubbleSections")
                && !template.equalsIgnoreCase("movieshow list");
    }
}
