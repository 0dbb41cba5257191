/*
 * Checks every brief card holder in this package by building an item, taking the holder from its
 * factory provider and binding it to a controller over a presenter. Actions turns each handler
 * call into a string, so a test compares one ordered list of what its taps sent. Ads records each
 * slot it is asked for and always answers with a failed response, which drives the ad cards into
 * their failed state. A single ComponentActivity per test instance hosts every card that test
 * shows, so each show replaces the previous content. Items that no feed produces are built by
 * reflection through make.
 */
package com.sybezo.brief.view.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads2.AdViewBinder;
import adinfo.AdInfo;
import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import app.brief.BriefShare;
import app.brief.PublicationInfo;
import app.brief.ads.BriefAdsService;
import app.brief.ads2.ErrorLoaderAdPresenter;
import app.brief.ads2.FooterAdContainer;
import app.brief.ads2.FooterAdHandler;
import app.brief.ads2.FooterAdView;
import app.brief.ads2.LabelAdPresenter;
import app.brief.ads2.NativeAdPresenter;
import app.brief.ads2.SignInVisibilityModifier;
import app.brief.click.BriefArticleClickPresenter;
import app.brief.item.ArticleItem;
import app.brief.item.ArticleWithMrecItem;
import app.brief.item.DoubleArticleItem;
import app.brief.item.FullScreenAdItem;
import app.brief.item.MovieReviewItem;
import app.brief.item.NativeAdItem;
import app.brief.item.PhotoItem;
import app.brief.item.PhotostoryItem;
import app.brief.item.PrimeItem;
import app.brief.item.TextArticleItem;
import app.brief.item.VideoItem;
import app.brief.mrec.ArticleWithMrecController;
import app.brief.mrec.BriefMrecAdsBinder;
import app.brief4.BriefController;
import app.brief5.BriefSectionPageTest;
import app.di.section.FullScreenAdPresenter;
import app.segment.SegmentItemHandler;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import brief.ads.BriefFooterAds;
import brief.ads.FooterAdItems;
import brief.presenter.BriefBookmarkPresenter;
import brief.presenter.BriefHeaderPresenter;
import brief.presenter.BriefItemActionPresenter;
import brief.presenter.BriefSettingsPresenter;
import brief.presenter.BriefSimplePresenter;
import brief.presenter.BriefTopicPresenter;
import brief.presenter.BriefVisibilityPresenter;
import com.sybezo.brief.entity.ads.BriefAdsResponse;
import com.sybezo.segment.manager.SegmentViewHolder;
import com.sybezo.segment.manager.SegmentViewHolderFactory;
import io.reactivex.Observable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import textcontroller.TextController;
import translations.ArticleWithMrecItemTranslations;
import translations.EmptyItemTranslations;
import translations.FullScreenAdItemTranslations;
import translations.MovieReviewItemTranslations;
import translations.NativeAdItemTranslations;
import translations.NoCreditCardTranslations;
import translations.SpecialItemTranslations;
import translations.TextArticleItemTranslations;
import ui.feed.actions.ItemActionHandler;

/**
 * The brief cards of com.sybezo.brief.view.items: each is made by its view-holder factory (as
 * BriefModule's template map names them), drawn with its item bound, and a tap goes through its
 * controller to the router. The ad cards show the loader, then the error view on a failed ad,
 * whose "try again" asks the ads service again.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class BriefCardHoldersTest {

    /**
     * Entries look like "comment Headline 7"; follow, vote and subscribe record nothing, and the
     * tests never expect them.
     */
    static final class Actions implements ItemActionHandler {
        final List<String> sent = new ArrayList<>();
        @Override public void share(BriefShare share) { sent.add("share " + share.getTitle()); }
        @Override public void openUrl(String url) { sent.add("open " + url); }
        @Override public void refresh() { sent.add("refresh"); }
        @Override public void retry() { sent.add("retry"); }
        @Override public void bookmark(MovieReviewItem item) { sent.add("bookmark " + item.getHeadLine()); }
        @Override public void follow(PhotostoryItem item) { }
        @Override public void comment(ArticleItem item) { sent.add("comment " + item.getHeadLine()); }
        @Override public void vote(PhotoItem item) { }
        @Override public void subscribe(VideoItem item) { }
    }

    /**
     * A response whose success flag is false, for the given slot.
     */
    static final class Failed extends BriefAdsResponse {
        Failed(AdSlot slot) { super(false, slot); }
    }

    static final class Ads implements BriefAdsService {
        final List<BriefAdsResponse.AdSlot> asked = new ArrayList<>();
        @Override public void load() { }
        /**
         * Records the slot on every call and emits one failed response at once, whatever ad infos
         * are passed.
         */
        @Override public Observable<BriefAdsResponse> fetchAds(BriefAdsResponse.AdSlot slot, AdInfo[] ads) {
            asked.add(slot);
            return Observable.just(new Failed(slot));
        }
        @Override public void pause() { }
        @Override public void destroy() { }
        @Override public void resume() { }
        @Override public void onViewVisible() { }
        @Override public void reset() { }
    }

    private final Actions actions = new Actions();
    private final Ads ads = new Ads();
    private final BriefSectionPageTest.Analytics analytics = new BriefSectionPageTest.Analytics();
    /**
     * A ComponentActivity so that show can cast it to a LifecycleOwner; setup takes it through to
     * resumed, so attached cards act on ad responses immediately.
     */
    private final Activity activity = Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();

    private static PublicationInfo publication() {
        return new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", "");
    }

    private static ArticleItem article(long id) {
        // For id n the item has headline "Headline n", story "Story n", a URL ending in /a/n and
        // an empty footer ad array.
        return new ArticleItem(id, "t", null, "Headline " + id, "Story " + id, "http://127.0.0.1/a/" + id, "Share", 1,
                new FooterAdItems(new AdInfo[0]), new EmptyItemTranslations(), "news",
                "http://127.0.0.1/news", 0, "agency", "live", publication());
    }

    /** The card's holder from its factory, shown in the activity, bound to its controller. */
    private View show(SegmentViewHolderFactory factory, SegmentItemHandler controller, Object item) throws Exception {
        // The item must be a BriefItem, otherwise this cast throws.
        controller.handleArgs((app.brief.item.BriefItem) item);
        SegmentViewHolder holder = factory.createViewHolder(activity, LayoutInflater.from(activity), null);
        View card = holder.getView();
        activity.setContentView(card);
        holder.create(controller);
        // The lifecycle is attached right after binding, so no test needs to resume the card
        // itself.
        holder.attachLifecycle((androidx.lifecycle.LifecycleOwner) activity);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private void tap(String text) {
        View view = StartProgram.findText(activity, text);
        assertTrue(text + " shown", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View child(View card, String idName) {
        // Looks up the view id by its resource name in the app's package at run time, for example
        // "container" or "progressBar".
        return card.findViewById(card.getResources().getIdentifier(idName, "id", card.getContext().getPackageName()));
    }

    @Test
    public void articleCardsShowTheirArticlesAndTapsReachTheRouter() throws Exception {
        AdViewBinder adViews = new AdViewBinder();
        ArticleWithMrecController mrec = new ArticleWithMrecController(
                new BriefHeaderPresenter(new LabelAdPresenter(), actions, analytics), ads, item -> { });
        // The mrec card for article 7: its story must show and a tap on its headline sends
        // "comment Headline 7".
        show(new ArticleWithMrecItemFactoryProvider(() -> adViews).get(), mrec,
                new ArticleWithMrecItem(7, article(7), null, 1, 3, new ArticleWithMrecItemTranslations("Advertisement")));
        assertTrue(StartProgram.visibleText(activity).contains("Story 7"));
        tap("Headline 7");

        BriefArticleClickPresenter pair = new BriefArticleClickPresenter(
                new BriefItemActionPresenter(new FooterAdContainer(), actions, analytics), ads, item -> { });
        View card = show(new DoubleArticleItemFactoryProvider(() -> adViews).get(), pair,
                new DoubleArticleItem(20, article(21), article(22), new FooterAdItems(new AdInfo[0]),
                        new SpecialItemTranslations(), "news", 1, publication()));
        assertTrue(StartProgram.visibleText(activity).containsAll(List.of("Headline 21", "Headline 22")));
        // The parent of the second headline is the lower half of the pair; its click sends
        // "comment Headline 22" and its description icon sends "share Headline 22".
        View lower = (View) StartProgram.findText(activity, "Headline 22").getParent();
        lower.performClick();
        child(lower, "description_icon").performClick();

        // the pair's footer ad is asked for in the FOOTER slot; a failed one leaves its container hidden
        pair.resubscribe();
        // Draining the looper lets the one FOOTER fetch and its failed answer reach the card.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, child(card, "container").getVisibility());

        // Built field by field around article 30; its description icon sends "share Headline 30".
        TextArticleItem text = make(TextArticleItem.class, "articleItem", article(30),
                "footerAdItems", new FooterAdItems(new AdInfo[0]),
                "translations", new TextArticleItemTranslations("Quick update"));
        TextController textController = new TextController(
                new BriefTopicPresenter(new FooterAdHandler(), actions, analytics), ads, item -> { });
        card = show(new TextArticleItemFactoryProvider(() -> adViews).get(), textController, text);
        child(card, "description_icon").performClick();

        // Four entries in tap order: the mrec headline, the pair's lower half and its icon, then
        // the text card's icon.
        assertEquals(List.of("comment Headline 7", "comment Headline 22", "share Headline 22", "share Headline 30"),
                actions.sent);
        // Exactly one slot was asked for, by the pair's resubscribe, so showing a card does not
        // fetch an ad by itself.
        assertEquals(List.of(BriefAdsResponse.AdSlot.FOOTER), ads.asked);
    }

    @Test
    public void movieReviewShowsItsReviewAndATapBookmarksIt() throws Exception {
        MovieReviewItem review = new MovieReviewItem(50, "t", null, "Film review", "A fine film", "4", "3.5",
                new FooterAdItems(new AdInfo[0]), "http://127.0.0.1/m/50", "Share", "Drama", 1,
                new MovieReviewItemTranslations("Movie review", "Critics", "Readers"), "movies", 5, "live",
                "agency", "http://127.0.0.1/movies", publication());
        BriefFooterAds controller = new BriefFooterAds(
                new BriefBookmarkPresenter(new FooterAdView(), actions, analytics), ads, item -> { });
        View card = show(new MovieReviewItemFactoryProvider(() -> new AdViewBinder()).get(), controller, review);

        assertTrue(StartProgram.visibleText(activity).containsAll(List.of("Film review", "Drama", "Critics")));
        // A tap anywhere on the card bookmarks it, giving "bookmark Film review".
        card.performClick();
        assertEquals(List.of("bookmark Film review"), actions.sent);
    }

    @Test
    public void aReviewNotYetRatedByReadersStillShows() throws Exception {
        // Same as the previous review except that null stands where that one had "3.5"; the card
        // must still show its headline and genre.
        MovieReviewItem review = new MovieReviewItem(51, "t", null, "New film", "Just out", "4", null,
                new FooterAdItems(new AdInfo[0]), "http://127.0.0.1/m/51", "Share", "Drama", 1,
                new MovieReviewItemTranslations("Movie review", "Critics", "Readers"), "movies", 5, "live",
                "agency", "http://127.0.0.1/movies", publication());
        show(new MovieReviewItemFactoryProvider(() -> new AdViewBinder()).get(), new BriefFooterAds(
                new BriefBookmarkPresenter(new FooterAdView(), actions, analytics), ads, item -> { }), review);

        assertTrue(StartProgram.visibleText(activity).containsAll(List.of("New film", "Drama")));
    }

    @Test
    public void primeCardSendsSignUpAndSignInTaps() throws Exception {
        // isAlreadyMemberTextVisible is true, so the "Already a member?" text is shown and can be
        // tapped.
        PrimeItem prime = make(PrimeItem.class, "translations", new NoCreditCardTranslations("No card needed"),
                "section", "prime", "titleText", "Go prime", "message", "Read it all", "actionCtaText", "Sign up",
                "alreadyMemberText", "Already a member?", "isAlreadyMemberTextVisible", true,
                "publicationInfo", publication());
        BriefController controller = new BriefController(new BriefVisibilityPresenter(new SignInVisibilityModifier(), actions),
                () -> true, ads, item -> { });
        show(new PrimeItemFactoryProvider().get(), controller, prime);

        assertTrue(StartProgram.visibleText(activity).containsAll(List.of("Go prime", "Read it all", "No card needed")));
        tap("Sign up");
        tap("Already a member?");
        // "Sign up" sends retry and "Already a member?" sends refresh, in that order.
        assertEquals(List.of("retry", "refresh"), actions.sent);
    }

    @Test
    public void fullScreenAdShowsTheErrorViewOnAFailedAdAndTryAgainAsksAgain() throws Exception {
        FullScreenAdPresenter controller = new FullScreenAdPresenter(
                new BriefSimplePresenter(new ErrorLoaderAdPresenter(), actions), ads, item -> { });
        View card = show(new FullScreenAdItemFactoryProvider(() -> new AdViewBinder()).get(), controller,
                new FullScreenAdItem(60, null, 1, new FullScreenAdItemTranslations("Try again"), "news", publication()));
        // Before any ad answer the card shows its loader.
        assertEquals(View.VISIBLE, child(card, "progressBar").getVisibility());

        // resubscribe asks for a NATIVE ad; the failed answer hides the loader and shows the "Try
        // again" error view.
        controller.resubscribe();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, child(card, "progressBar").getVisibility());
        tap("Try again");

        // Two NATIVE entries: one from resubscribe and one from the "Try again" tap.
        assertEquals(List.of(BriefAdsResponse.AdSlot.NATIVE, BriefAdsResponse.AdSlot.NATIVE), ads.asked);

        // the native ad card waits on its ad behind the loader
        BriefMrecAdsBinder nativeAd = new BriefMrecAdsBinder(
                new BriefSettingsPresenter(new NativeAdPresenter(), actions, analytics), ads, item -> { });
        card = show(new NativeAdItemFactoryProvider(() -> new AdViewBinder()).get(), nativeAd,
                new NativeAdItem(61, 1, null, new NativeAdItemTranslations("Try again"), "news", publication()));
        // The native ad card gets no answer here, so its loader stays visible.
        assertEquals(View.VISIBLE, child(card, "progressBar").getVisibility());
    }

    /** Items that no feed mapper makes and whose constructor is closed: built field by field. */
    private static <T> T make(Class<T> type, Object... fields) throws Exception {
        // Needs a no-argument constructor; setAccessible lets a private one be called.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T item = constructor.newInstance();
        // Arguments alternate field name and value, e.g. "section", "prime"; getDeclaredField
        // looks only at the class itself, so inherited fields are not found and a name without a
        // value throws.
        for (int i = 0; i < fields.length; i += 2) {
            Field field = type.getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(item, fields[i + 1]);
        }
        return item;
    }
}
