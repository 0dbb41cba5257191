/*
 * Loads the list of content sections from the section-list feed, keeps the parsed result in memory
 * and hands callers a fresh list with a synthetic "Home" entry at the front. loadSections and
 * loadSectionsWithHome both go through fetchSections. fetchSections answers from the in-memory
 * copy unless a refresh is requested; otherwise it builds a GET request for the shared
 * FeedManager. Results and failures both arrive through SectionCallback.
 */
package app.home.section;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;

public class HomeSectionManager {

    /**
     * Lazily created by getInstance; every caller shares the same cachedList through it.
     */
    private static HomeSectionManager instance;
    /**
     * Last business object parsed from a successful feed response. It is null until then, or again
     * after a successful response with no object, which sends the next non-refresh call to the
     * network.
     */
    private CommonListData cachedList;
    /**
     * 1440 minutes, handed to the feed layer as its caching time; cachedList itself never expires
     * on its own.
     */
    private final int cacheTimeMins = 60 * 24; // 24 hours

    private HomeSectionManager() {
    }

    public interface SectionCallback {
        void onSectionsLoaded(ArrayList<ListSectionItem> items);

        void onSectionsError(int errorCode);
    }

    private ListSectionItem createHomeSectionItem() {
        ListSectionItem homeSectionItem = new ListSectionItem();
        homeSectionItem.setName("Home");
        homeSectionItem.setSectionId("Home-01");
        return homeSectionItem;
    }

    public static HomeSectionManager getInstance() {
        if (instance == null) {
            instance = new HomeSectionManager();
        }
        return instance;
    }

    /**
     * Returns a new list so callers can modify it without touching cachedList. For example,
     * loadSectionsWithHome inserts Home at index 0, and without this copy a Home item would pile
     * up in the cache on every call.
     */
    private ArrayList<ListSectionItem> copySectionItems(CommonListData source) {
        return new ArrayList<>(source.getArrListSectionItems());
    }

    /**
     * Fetches section data from server or returns cached data.
     *
     * @param refresh If true, forces a fresh fetch from server
     */
    public void fetchSections(String url, SectionCallback callback, boolean refresh) {
        // On a memory hit the callback runs before this method returns, whereas the network path
        // calls back whenever FeedManager delivers the processed response.
        if (cachedList != null && !refresh) {
            callback.onSectionsLoaded(copySectionItems(cachedList));
            return;
        }

        // The model class makes the feed layer parse the JSON into CommonListData. The refresh
        // flag is forwarded too, so a forced refresh is signalled to FeedManager as well as
        // skipping cachedList.
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(url,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feedResponse = (FeedResponse) response;
                        if (feedResponse.hasSucceeded()) {
                            cachedList = (CommonListData) feedResponse.getBusinessObj();
                            if (cachedList != null) {
                                callback.onSectionsLoaded(copySectionItems(cachedList));
                            } else {
                                callback.onSectionsError(feedResponse.getStatusCode());
                            }
                        } else {
                            // A failed response leaves cachedList untouched, so an earlier good
                            // list still serves later non-refresh calls.
                            callback.onSectionsError(feedResponse.getStatusCode());
                        }
                    }
                }).setModelClassForJson(CommonListData.class)
                .setCachingTimeInMins(cacheTimeMins)
                .isToBeRefreshed(refresh);

        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    public void loadSections(SectionCallback callback) {
        loadSectionsWithHome(callback, false);
    }

    /**
     * Loads sections with Home item prepended at position 0.
     *
     * @param callback Callback for result
     * @param forceRefresh If true, forces a fresh fetch from the server
     */

    public void loadSectionsWithHome(SectionCallback callback, boolean forceRefresh) {
        fetchSections(TaltaTecUrls.sectionListUrl, new SectionCallback() {
            @Override
            public void onSectionsLoaded(ArrayList<ListSectionItem> sectionItems) {
                ListSectionItem homeSectionItem = createHomeSectionItem();
                sectionItems.add(0, homeSectionItem);
                callback.onSectionsLoaded(sectionItems);
            }

            @Override
            public void onSectionsError(int errorCode) {
                callback.onSectionsError(errorCode);
            }
        }, forceRefresh);
    }
}
