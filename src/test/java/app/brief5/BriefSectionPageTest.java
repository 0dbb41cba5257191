/*
 * Runs a brief section page through BriefSectionController and BriefSectionPresenter, with the
 * section source, analytics, router and card factory replaced by small recording implementations.
 * Each test calls navigateToDetail with a tab, then onCreate and onStart. The presenter runs on
 * Schedulers.trampoline, so loads, view-model updates and analytics calls all finish inside those
 * calls. Afterwards the view model is read with blockingFirst, and the Router and Analytics lists
 * show what the page asked for.
 */
package app.brief5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import analytics.listener.AnalyticsListener2;
import app.brief.BriefItems;
import app.brief.BriefResponse;
import app.brief.BriefShare;
import app.brief.BriefTranslations;
import app.brief.PublicationInfo;
import app.brief.SectionPageRequest;
import app.brief.analytics.BriefPullToRefresh;
import app.brief.di.BriefView;
import app.brief.item.BriefItem;
import app.brief.mapping.BriefItemMapper;
import app.brief.segments.BriefSegmentMapper;
import app.feed2.FeedTabViewModel;
import app.lifecycle.Cancellable;
import app.segment.SegmentItemHandler;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.PagerNavigationPublisher;
import brief.navigation.SectionItemRouter;
import brief.navigation.ViewOccupiedPublisher;
import brief.presenter2.BriefSectionPresenter;
import com.ixvevel.etimes.R;
import com.sybezo.brief.entity.BriefResponseException;
import com.sybezo.brief.entity.item.BriefCardType;
import com.sybezo.brief.entity.item.BriefTemplate;
import com.sybezo.brief.view.section.EtimesBriefSectionViewHolder;
import com.sybezo.segment.controller.Storable;
import com.sybezo.segment.manager.SegmentViewHolder;
import com.sybezo.segment.manager.SegmentViewHolderFactory;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.feed.actions.SectionActionHandler;
import app.brief.analytics.BriefActionAnalytics;
import app.brief.item.ArticleItem;
import brief.ads.FooterAdItems;
import adinfo.AdInfo;
import translations.EmptyItemTranslations;
import tab.TabItem;
import ui.feed.actions.ItemActionHandler;
import app.brief.ads.BriefAdsService;
import com.sybezo.brief.entity.ads.BriefAdsResponse;
import app.brief.item.MovieReviewItem;
import app.brief.item.PhotostoryItem;
import app.brief.item.PhotoItem;
import app.brief.item.VideoItem;
import brief.controller.BaseBriefController;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.brief.item.DoubleArticleItem;
import app.brief.click.BriefArticleClickPresenter;
import app.brief.ads2.FooterAdContainer;
import app.brief.ads2.FooterAdPresenter;
import brief.presenter.BriefItemActionPresenter;
import brief.presenter.BriefStoryPresenter;
import translations.SpecialItemTranslations;
import io.reactivex.plugins.RxJavaPlugins;
import app.list.controller.ItemSourceBase;
import com.sybezo.brief.entity.common.RefreshType;
import kotlin.Unit;

/**
 * A section page of the briefs screen: its controller loads the page from the section source, the
 * presenter turns the feed items into card controllers for the pager's item source, and a page
 * flip tracks its card; a failed load shows the error view, whose retry loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriefSectionPageTest {

    /**
     * Builds an article card whose id also goes into the headline and URL, so cards differ only by
     * id. Its footer holds an empty ad array.
     */
    private static ArticleItem article(long id) {
        return new ArticleItem(id, "t", null, "Headline " + id, "Story", "http://127.0.0.1/a/" + id, "Share", 1,
                new FooterAdItems(new AdInfo[0]), new EmptyItemTranslations(), "news",
                "http://127.0.0.1/news", 0, "agency", "live", publication());
    }

    /**
     * Card controller that only keeps the item it was given. getType returns the template's
     * ordinal, the same numbering BriefView uses for view types, so the item source's view types
     * can be compared with BriefTemplate ordinals.
     */
    static final class CardController extends SegmentItemHandler {
        BriefItem item;
        @Override public void handleArgs(BriefItem args) { item = args; }
        @Override public long getId() { return item.getId(); }
        @Override public int getType() { return item.getTemplate().ordinal(); }
        @Override public void restoreState(Storable state) { }
        @Override public void onCreate() { }
        @Override public void onStart() { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onDestroy() { }
    }

    /**
     * Records only the ids passed to trackActionView, which is how the test sees which card a page
     * flip tracked. Every other event is dropped.
     */
    public static final class Analytics implements AnalyticsListener2 {
        final List<String> viewedCards = new ArrayList<>();
        @Override public void trackEvent(app.brief.analytics.BriefAnalyticsScreenView v) { }
        @Override public void trackScreenView(app.brief.analytics.BriefAnalyticsScreenView v) { }
        @Override public void trackShare(app.brief.analytics.BriefAnalyticsShare s) { }
        @Override public void trackRefreshClick(app.brief.analytics.BriefAnalyticsRefreshClick c) { }
        @Override public void trackSectionView(String sectionName) { }
        @Override public void trackAction(BriefActionAnalytics a) { }
        @Override public void trackActionClick(BriefActionAnalytics a, String userClicked) { }
        @Override public void trackPullToRefresh(BriefPullToRefresh p) { }
        @Override public void trackSectionClick(String sectionName) { }
        @Override public void trackActionView(BriefActionAnalytics a) { viewedCards.add(a.getId()); }
        @Override public void trackSwitchTab(app.brief.analytics.BriefSwitchTabAnalytics s) { }
    }

    /**
     * Keeps the last item it was asked to open and appends every list of items it was handed, so
     * the tap test can check both the opened card and the pager's contents.
     */
    public static final class Router implements SectionActionHandler {
        BriefItem opened;
        final List<BriefItem> pages = new ArrayList<>();
        @Override public void share(BriefShare share) { }
        @Override public void openUrl(String url) { }
        @Override public void refresh() { }
        @Override public void retry() { }
        @Override public void showSectionItems(BriefItem briefItem, List<? extends BriefItem> items) {
            opened = briefItem;
            pages.addAll(items);
        }
    }

    public static final class Actions implements ItemActionHandler {
        @Override public void share(BriefShare share) { }
        @Override public void openUrl(String url) { }
        @Override public void refresh() { }
        @Override public void retry() { }
        @Override public void bookmark(MovieReviewItem item) { }
        @Override public void follow(PhotostoryItem item) { }
        @Override public void comment(ArticleItem item) { }
        @Override public void vote(PhotoItem item) { }
        @Override public void subscribe(VideoItem item) { }
    }

    /**
     * fetchAds returns Observable.never(), so a card controller that asks for ads never gets a
     * response.
     */
    static final class NoAds implements BriefAdsService {
        @Override public void load() { }
        @Override public Observable<BriefAdsResponse> fetchAds(BriefAdsResponse.AdSlot slot, AdInfo[] ads) {
            return Observable.never();
        }
        @Override public void pause() { }
        @Override public void destroy() { }
        @Override public void resume() { }
        @Override public void onViewVisible() { }
        @Override public void reset() { }
    }

    /**
     * isCancelled always returns false, which is the state in which the swipe-hint test expects
     * the hint to show.
     */
    static final class FirstVisit implements Cancellable {
        @Override public boolean isCancelled() { return false; }
        @Override public void cancel() { }
    }

    /**
     * The fifth string, "Try again", is the value the error view's retry label is checked against
     * after a failed load.
     */
    private static BriefTranslations translations() {
        return new BriefTranslations("Movie review", "Critics", "Readers", "Ad", "Try again",
                "Slideshow", "No card", "Quick update", "Great", "Top news", "Read all", "Oops");
    }

    private static PublicationInfo publication() {
        return new PublicationInfo("Times", "Times", 1, "", "toi", 1, false, "", "");
    }

    private static TabItem tab() {
        return new TabItem(1, "News", "News", 0, "news", 0, publication(), "http://127.0.0.1/news", null, 0, 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsTheCards() {
        // requests collects each SectionPageRequest handed to the source. answers is consumed
        // front to back by remove(0): the first load gets the failure and the second gets articles
        // 11, 12 and 13. A third load would find the list empty and throw.
        List<SectionPageRequest> requests = new ArrayList<>();
        List<BriefResponse<BriefItems>> answers = new ArrayList<>();
        answers.add(BriefResponse.Companion.failure(new BriefResponseException("offline", null, translations())));
        answers.add(BriefResponse.Companion.success(new BriefItems(new BriefItem[] {article(11), article(12), article(13)},
                translations(), null)));

        FeedTabViewModel viewModel = new FeedTabViewModel();
        Analytics analytics = new Analytics();
        // The mapper's factory turns each feed item into a CardController that already holds that
        // item.
        BriefSegmentMapper cards = new BriefSegmentMapper(item -> {
            CardController controller = new CardController();
            controller.handleArgs(item);
            return controller;
        });
        BriefSectionPresenter presenter = new BriefSectionPresenter(viewModel, cards, analytics, new Router(),
                new FirstVisit(), Schedulers.trampoline());
        BriefSectionController controller = new BriefSectionController(presenter,
                request -> { requests.add(request); return Observable.just(answers.remove(0)); },
                new BriefItemMapper(), new PagerNavigationPublisher(), new SectionItemRouter(),
                new BriefRefreshPublisher(), new ViewOccupiedPublisher());
        // Sets the tab whose section the page loads; the load itself starts with onCreate and
        // onStart below.
        controller.navigateToDetail(tab());

        controller.onCreate();
        controller.onStart();

        // Starting issues exactly one request, of type RefreshType.AUTO. Its failure turns the
        // error view on and passes the response's translations to the view model.
        assertEquals(1, requests.size());
        assertEquals(RefreshType.AUTO, requests.get(0).getRefreshType());
        assertTrue("the failed load shows the error view", viewModel.getErrorVisibility().blockingFirst());
        assertEquals("Try again", viewModel.translations.getTryAgain());

        // One emission on the try-again stream stands for one tap. It triggers the second load,
        // this time as RefreshType.NETWORK, which receives the successful answer.
        controller.bindTryAgain(Observable.just(Unit.INSTANCE));

        assertEquals(2, requests.size());
        assertEquals(RefreshType.NETWORK, requests.get(1).getRefreshType());
        assertFalse(viewModel.getErrorVisibility().blockingFirst());
        // The successful load publishes a new item source. The test attaches it before reading its
        // count and view types, as a pager would.
        ItemSourceBase pages = viewModel.getItemSourcePublisher().blockingFirst();
        pages.onAttach();
        assertEquals(3, pages.getItemCount());
        // Index 2 holds article 13, and CardController reports its type as
        // BriefTemplate.Article.ordinal().
        assertEquals(BriefTemplate.Article.ordinal(), pages.getItemViewType(2));

        // Selecting page 2 tracks exactly one action view, whose id is "13", the id of the third
        // article.
        controller.onPageSelected(2);
        assertEquals(Collections.singletonList("13"), analytics.viewedCards);
    }


    /** On a first visit the section's load shows the first-time swipe hint. */
    @Test
    public void firstVisitShowsTheSwipeHint() {
        // The source always answers with one article. Because the visit counts as the first one,
        // the view model's swipe-animation flag is expected to be true.
        FeedTabViewModel viewModel = new FeedTabViewModel();
        BriefSectionPresenter presenter = new BriefSectionPresenter(viewModel, new BriefSegmentMapper(item -> {
                    CardController card = new CardController();
                    card.handleArgs(item);
                    return card;
                }),
                new Analytics(), new Router(), new FirstVisit(), Schedulers.trampoline());
        BriefSectionController controller = new BriefSectionController(presenter,
                request -> Observable.just(BriefResponse.Companion.success(new BriefItems(new BriefItem[] {article(11)},
                        translations(), null))),
                new BriefItemMapper(), new PagerNavigationPublisher(), new SectionItemRouter(),
                new BriefRefreshPublisher(), new ViewOccupiedPublisher());
        controller.navigateToDetail(tab());

        controller.onCreate();
        controller.onStart();

        assertTrue(viewModel.getFirstTimeSwipeAnimation().blockingFirst());
    }

    /** A tapped card opens the detail pager over the section's cards, a double card giving both articles. */
    @Test
    public void tappedCardOpensTheDetailWithTheSectionsArticles() {
        // Replacing the computation scheduler with trampoline runs work scheduled there at once on
        // this thread. The finally block resets RxJavaPlugins so the hook does not carry over into
        // other tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ArticleItem first = article(21);
            ArticleItem second = article(22);
            ArticleItem single = article(23);
            // A double card with id 20 wraps articles 21 and 22, and the single article 23 follows
            // it in the section.
            DoubleArticleItem pair = new DoubleArticleItem(20, first, second, new FooterAdItems(new AdInfo[0]),
                    new SpecialItemTranslations(), "news", 0, publication());
            Router router = new Router();
            FeedTabViewModel viewModel = new FeedTabViewModel();
            BriefSegmentMapper cards = new BriefSegmentMapper(item -> {
                // Double cards get a BriefArticleClickPresenter and plain articles get a
                // BaseBriefController. Both use NoAds, and the anonymous controller returns an
                // empty Disposable from createSubscription, so it subscribes to nothing.
                SegmentItemHandler controller = item instanceof DoubleArticleItem
                        ? new BriefArticleClickPresenter(new BriefItemActionPresenter(new FooterAdContainer(),
                                new Actions(), new Analytics()), new NoAds(), briefItem -> { })
                        : new BaseBriefController<ArticleItem, FooterAdPresenter, BriefStoryPresenter>(
                                new BriefStoryPresenter(new FooterAdPresenter(), new Actions(), new Analytics()),
                                new NoAds(), briefItem -> { }) {
                            @Override protected Disposable createSubscription() { return Disposables.empty(); }
                        };
                controller.handleArgs(item);
                return controller;
            });
            BriefSectionPresenter presenter = new BriefSectionPresenter(viewModel, cards, new Analytics(), router,
                    new FirstVisit(), Schedulers.trampoline());
            SectionItemRouter itemRouter = new SectionItemRouter();
            BriefSectionController controller = new BriefSectionController(presenter,
                    request -> Observable.just(BriefResponse.Companion.success(new BriefItems(
                            new BriefItem[] {pair, single}, translations(), null))),
                    new BriefItemMapper(), new PagerNavigationPublisher(), itemRouter,
                    new BriefRefreshPublisher(), new ViewOccupiedPublisher());
            controller.navigateToDetail(tab());
            controller.onCreate();
            controller.onStart();

            // Publishing the second article through the SectionItemRouter acts as a tap on that
            // card.
            itemRouter.publishItem(second);

            assertEquals(second, router.opened);
            // The pager list flattens the double card into its two articles in order, followed by
            // the single article: 21, 22, 23.
            assertEquals(java.util.Arrays.asList(first, second, single), router.pages);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
