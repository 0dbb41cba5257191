/*
 * Builds list presenters for a section screen and starts their first load from a feed URL. Each
 * method wires a ListBuilder with the caller's views and listeners, a SectionLoadingView for
 * loading state and one page processor. It then calls reload with a FeedPageRequest for
 * CommonListData with load type 3. A single shared instance is created lazily on the first
 * getInstance call.
 */
package app.home.section;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import app.feed.FeedPageRequest;
import app.item.ItemActionListener;
import app.list.ListBuilder;
import app.list.ListPresenter;
import app.filter.PageEventListener;
import app.list.section.SectionItemProcessor;
import app.decoration.SpacingDecoration;
import app.ui.section.IntWrapper;
import app.ui.section.SectionLoadingView;

public class ListLoader {

    private static ListLoader instance;

    public static ListLoader getInstance() {
        if (instance == null) {
            instance = new ListLoader();
        }
        return instance;
    }

    /**
     * Uses ListDataProcessor without an ad factory, so ad placeholders in these pages are not
     * replaced. Loading starts before the presenter is returned, so the caller gets one whose
     * reload has already been issued.
     */
    public ListPresenter createListController(
            String url,
            ViewGroup root,
            RecyclerView.ItemDecoration itemDecoration,
            Context context,
            ProgressBar progressBar,
            ItemActionListener<Object> itemListener,
            PageEventListener pageListener,
            ListItem listItem,
            ListSectionItem sectionItem) {

        IntWrapper.unwrap(0);
        ListPresenter listController =
                new ListBuilder(context, root)
                        .setItemDecoration(itemDecoration)
                        .setViewCreator(itemListener)
                        .setProcessors(new ListDataProcessor(listItem, sectionItem))
                        .setPageListener(pageListener)
                        .setStateController(
                                new SectionLoadingView(context, root, progressBar))
                        .build();
        startLoading(listController, url);
        return listController;
    }

    /**
     * Builds a CommonListData request for url with load type 3 and hands it to reload.
     * createListController calls this as its last step.
     */
    private void startLoading(ListPresenter listPresenter, String url) {
        FeedPageRequest<CommonListData> feedPageRequest =
                new FeedPageRequest.Builder<CommonListData>(url, CommonListData.class)
                        .setLoadType(3)
                        .build();
        listPresenter.reload(feedPageRequest);
    }

    /**
     * Same wiring as createListController, but with a SectionItemProcessor for the given section.
     * The presenter is not returned, so the caller keeps no handle to it.
     */
    public void bindListController(String url, ViewGroup root, SpacingDecoration itemDecoration, Context context, ProgressBar progressBar, ItemActionListener<ListItem> itemListener, PageEventListener pageListener, ListSectionItem mSectionItem) {
        ListPresenter listPresenter = new ListBuilder(context, root)
                .setViewCreator(itemListener)
                .setPageListener(pageListener)
                .setProcessors(new SectionItemProcessor(mSectionItem))
                .setStateController(new SectionLoadingView(context, root, progressBar))
                .setItemDecoration(itemDecoration)
                .build();
        FeedPageRequest<CommonListData> feedPageRequest =
                new FeedPageRequest.Builder<CommonListData>(url, CommonListData.class)
                        .setLoadType(3)
                        .build();
        listPresenter.reload(feedPageRequest);
    }
}
