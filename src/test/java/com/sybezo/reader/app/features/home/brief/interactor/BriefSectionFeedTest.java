/*
 * Loads brief section pages through BriefSectionPageLoaderFeedImpl, assembled from the
 * interactors' own factories, reading feed files below a base URL set as a system property. load
 * sends a NETWORK request and polls, draining the paused main looper, until one page arrives or
 * thirty seconds pass; it is public so the card tests get their items the same way. autoRefresh
 * sends an AUTO request with a gateway whose first read is answered by the caller, then waits for
 * the stream to finish. The tests check card types and order, the deep-linked story moved to the
 * front, the failures for a missing or broken feed, and the pages an automatic first load emits.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.brief.BriefItems;
import app.brief.BriefResponse;
import app.brief.DeepLinkItem;
import app.brief.PublicationInfo;
import app.brief.SectionPageRequest;
import app.brief.item.ArticleItem;
import app.brief.item.BriefItem;
import app.brief.item.ContentConsumedItem;
import app.brief.item.PhotoItem;
import app.brief.item.PhotostoryItem;
import app.brief.item.VideoItem;
import app.brief.listener.BriefItemCallbacks;
import app.factories.BriefCountText;
import app.factories.SectionItemFactory;
import app.factories.TranslationsProvider;
import app.start.BackendRunner;
import app.start.HostApplication;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.sybezo.brief.entity.common.RefreshType;
import com.sybezo.brief.entity.item.BriefTemplate;
import com.sybezo.reader.app.features.home.brief.model.BriefFeedSection;
import feed.DefaultFeedSource;
import feed.FeedLoaderGateway;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import tab.TabItem;

/**
 * A brief section page loads from its tab's feed on the stand-in backend: each feed item becomes
 * the brief card of its type in feed order, a deep-linked item goes first, and a missing or
 * unreadable feed gives a failure that carries the screen's translations.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BriefSectionFeedTest {

    /**
     * Feed paths are appended directly to this value, so it must end with the path separator.
     */
    private static final String base = System.getProperty("etimes.base.url");

    /** The loader as the brief module assembles it, from the interactors' own factories. */
    private static BriefSectionPageLoaderFeedImpl loader() {
        // DefaultFeedSource performs the real feed reads.
        return loader(new DefaultFeedSource());
    }

    private static BriefSectionPageLoaderFeedImpl loader(FeedLoaderGateway feeds) {
        // The transformer is built from the item callbacks, the presenter factory, its wrapper and
        // the section item factory; it turns feed items into cards.
        BriefFeedTransformerImpl transformer = BriefDataInteractorFactory.newInstance(
                BriefPresenterWrapperFactory.newInstance(BriefPresenterFactory.newInstance(
                        new BriefItemCallbacks(RuntimeEnvironment.getApplication()))),
                new SectionItemFactory());
        // The loader combines the feed gateway and transformer with the translations provider, the
        // count text and a fresh view state.
        return BriefSectionPageLoaderFeedImplFactory.newInstance(feeds, transformer,
                new TranslationsProvider(), new BriefCountText(), BriefViewStateFactory.newInstance());
    }

    /** The section page loaded from a feed file on the stand-in backend (as the program loads a tab). */
    public static BriefResponse<BriefItems> load(String feed, String deepLink) throws InterruptedException {
        PublicationInfo publication = new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", "");
        TabItem tab = new TabItem(1, "Top", "Top", 0, "top", 0, publication, base + feed, null, 0, 1);
        // A null deep link means the request carries no DeepLinkItem, so the feed order is kept.
        SectionPageRequest request = new SectionPageRequest(tab, RefreshType.NETWORK,
                deepLink == null ? null : new DeepLinkItem(base + deepLink));
        TestObserver<BriefResponse<BriefItems>> observer = loader().fetchSectionPage(request).test();
        // Polls for up to thirty seconds: sleeping lets the background read progress, and idling
        // runs the work it posts to the paused main thread.
        long end = System.currentTimeMillis() + 30000;
        while (observer.valueCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here on timeout; a failed load still arrives as a single value, with isSuccess
        // false.
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    /**
     * Card ids in content order, used to compare pages.
     */
    private static List<Long> ids(BriefItems items) {
        List<Long> ids = new ArrayList<>();
        for (BriefItem item : items.getContentItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void feedItemsBecomeCardsOfTheirTypeInFeedOrder() throws InterruptedException {
        BriefResponse<BriefItems> response = load("feeds/brief/top.json", null);

        assertTrue(response.isSuccess());
        BriefItem[] cards = response.getData().getContentItems();
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L), ids(response.getData()));
        ArticleItem news = (ArticleItem) cards[0];
        assertEquals("Star signs film", news.getHeadLine());
        assertEquals("Shooting starts in May.", news.getStory());
        // Positions count from 1, so the first card is 1 and the fifth, the content-consumed card,
        // is 5.
        assertEquals(1, news.getPosWithoutAd());
        PhotoItem photo = (PhotoItem) cards[1];
        assertEquals(12, photo.getPhotoCount());
        assertEquals("http://127.0.0.1/img/102.jpg", photo.getArticleItem().getImageUrl());
        assertEquals("Ten years on", ((PhotostoryItem) cards[2]).getArticleItem().getHeadLine());
        VideoItem video = (VideoItem) cards[3];
        assertEquals("yt104", video.getYoutubeId());
        assertEquals("Trailer out", video.getArticleItem().getHeadLine());
        assertTrue(cards[4] instanceof ContentConsumedItem);
        assertEquals(5, ((ContentConsumedItem) cards[4]).getPosWithoutAd());
        assertEquals(Arrays.asList(BriefTemplate.Article, BriefTemplate.Photo, BriefTemplate.PhotoStory,
                        BriefTemplate.Video, BriefTemplate.ContentConsumed),
                Arrays.asList(cards[0].getTemplate(), cards[1].getTemplate(), cards[2].getTemplate(),
                        cards[3].getTemplate(), cards[4].getTemplate()));
    }

    @Test
    public void deepLinkedItemGoesFirstWithoutItsDuplicate() throws InterruptedException {
        BriefResponse<BriefItems> response = load("feeds/brief/top.json", "feeds/brief/deeplink.json");

        assertTrue(response.isSuccess());
        // Story 103 moves to the front and the rest keep their feed order; it is not repeated, so
        // there are still five ids.
        assertEquals(Arrays.asList(103L, 101L, 102L, 104L, 105L), ids(response.getData()));
    }

    @Test
    public void missingOrUnknownFeedGivesAFailureWithTheTranslations() throws InterruptedException {
        BriefResponse<BriefItems> missing = load("feeds/brief/no-such-section.json", null);
        BriefResponse<BriefItems> unknownType = load("feeds/brief/broken.json", null);

        assertFalse(missing.isSuccess());
        // A missing file fails at the network step with a status-code message.
        assertTrue(missing.getException().getMessage().startsWith("Feed failed with status code"));
        assertFalse(unknownType.isSuccess());
        // An unreadable item type fails later, while the feed data is transformed.
        assertEquals("Exception while transforming feed data", unknownType.getException().getMessage());
        // The failure carries the screen's translations, here BriefTranslations whose try-again
        // text is "Try Again".
        assertEquals("Try Again",
                ((app.brief.BriefTranslations) unknownType.getException().getTranslations()).getTryAgain());
    }

    /**
     * Every page an automatic refresh (a section's first load) emits, until its stream ends; the
     * first feed read, the cached one, is answered by {@code cachedRead}, the others by the backend.
     */
    private static TestObserver<BriefResponse<BriefItems>> autoRefresh(String feed, String deepLink,
            FeedLoaderGateway cachedRead) throws InterruptedException {
        PublicationInfo publication = new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", "");
        TabItem tab = new TabItem(1, "Top", "Top", 0, "top", 0, publication, base + feed, null, 0, 1);
        SectionPageRequest request = new SectionPageRequest(tab, RefreshType.AUTO,
                deepLink == null ? null : new DeepLinkItem(base + deepLink));
        DefaultFeedSource backend = new DefaultFeedSource();
        // A one-element array so the lambda can count reads: the post-increment compares the old
        // value, so only the first read, count 0, goes to cachedRead.
        int[] reads = {0};
        TestObserver<BriefResponse<BriefItems>> observer = loader(params ->
                reads[0]++ == 0 ? cachedRead.load(params) : backend.load(params)).fetchSectionPage(request).test();
        long end = System.currentTimeMillis() + 30000;
        // Waits until the stream completes or fails, not just for the first page, since an
        // automatic load can emit more than one.
        while (!observer.isTerminated() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        observer.assertComplete();
        return observer;
    }

    @Test
    public void firstLoadWithNoCachedPageShowsTheNetworkPage() throws InterruptedException {
        // An empty FeedResponse as the cached read yields no cached page, so the only page is the
        // network one.
        FeedResponse nothingCached = new FeedResponse();
        TestObserver<BriefResponse<BriefItems>> pages = autoRefresh("feeds/brief/top.json", null,
                params -> Observable.just(nothingCached));

        pages.assertValueCount(1);
        assertTrue(pages.values().get(0).isSuccess());
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L), ids(pages.values().get(0).getData()));
    }

    @Test
    public void deepLinkedFirstLoadShowsTheCachedPageThenTheRefreshedOne() throws InterruptedException {
        // The cached copy of the section is older: it holds only the story 103.
        TestObserver<BriefResponse<BriefItems>> pages = autoRefresh("feeds/brief/top.json",
                "feeds/brief/deeplink.json", params -> new DefaultFeedSource().load(
                        new FeedParams.GetParamBuilder(base + "feeds/brief/deeplink.json")
                                .setModelClassForJson(BriefFeedSection.class).isToBeRefreshed(true)));

        // Two pages: first the cached one, then the refreshed page with 103 moved to the front.
        pages.assertValueCount(2);
        assertEquals(Arrays.asList(103L), ids(pages.values().get(0).getData()));
        assertTrue(pages.values().get(1).isSuccess());
        assertEquals(Arrays.asList(103L, 101L, 102L, 104L, 105L), ids(pages.values().get(1).getData()));
    }
}
