/*
 * Renders each etimes card from the sample feed through its template's view-holder factory and
 * checks what the card shows and what its taps send. Every card is bound to a controller built
 * over a presenter, the shared Opened recorder, and the analytics and ads helpers borrowed from
 * other tests. show hands the card to the controller, builds a fresh activity, creates and binds
 * the holder, sets it as content and drains the paused main looper. tap finds a view by its text,
 * clicks it and drains the looper again. Card indexes follow the feed order that
 * BriefSectionFeedTest.load yields: article, photo, photostory, video, then the content-consumed
 * card.
 */
package com.sybezo.brief.view.etimes.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import ads2.AdViewBinder;
import app.brief.BriefShare;
import app.brief.ads2.AdResponseHolder;
import app.brief.ads2.FooterAdBinder;
import app.brief.ads2.FooterAdHolder;
import app.brief.ads2.FooterAdPresenter;
import app.brief.ads2.FooterAdTracker;
import app.brief.ads3.BriefFooterAdController;
import app.brief.footer.BriefFooterAdsBinder;
import app.brief.item.ArticleItem;
import app.brief.item.BriefItem;
import app.brief.item.MovieReviewItem;
import app.brief.item.PhotoItem;
import app.brief.item.PhotostoryItem;
import app.brief.item.VideoItem;
import app.brief.ads3.BriefFooterAdControllerTest;
import app.brief5.BriefSectionPageTest;
import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import brief.controller.BaseBriefController;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.PagerNavigationPublisher;
import app.di.factory2.BriefAdController;
import brief.presenter.BriefAdPresenter;
import brief.presenter.BriefFeedbackPresenter;
import brief.presenter.BriefFooterAdPresenter;
import brief.presenter.BriefStoryPresenter;
import brief.presenter.BriefSwitchPresenter;
import com.sybezo.reader.app.features.home.brief.interactor.BriefSectionFeedTest;
import com.sybezo.segment.manager.SegmentViewHolder;
import com.sybezo.segment.manager.SegmentViewHolderFactory;
import com.sybezo.brief.entity.ads.BriefAdsResponse;
import controller.BriefClickController;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import ui.feed.actions.ItemActionHandler;
import video.BriefVideoController;

/**
 * The etimes cards of a section page, made by the program's feed mappers from the sample brief
 * feed, are each drawn by the view holder that their template's factory builds: the card shows its
 * headline, and a tap on it reaches the card's controller, which opens the item; the "no more
 * stories" card shows its texts and its refresh tap takes the pager back to the first card.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EtimesCardsTest {

    /** Records what a card asks the screen to open. */
    static final class Opened implements ItemActionHandler {
        /**
         * Filled in call order by the callbacks that take an item; share, openUrl, refresh and
         * retry record nothing, so only item opens are counted.
         */
        final List<BriefItem> items = new ArrayList<>();
        @Override public void share(BriefShare share) { }
        @Override public void openUrl(String url) { }
        @Override public void refresh() { }
        @Override public void retry() { }
        @Override public void bookmark(MovieReviewItem item) { items.add(item); }
        @Override public void follow(PhotostoryItem item) { items.add(item); }
        @Override public void comment(ArticleItem item) { items.add(item); }
        @Override public void vote(PhotoItem item) { items.add(item); }
        @Override public void subscribe(VideoItem item) { items.add(item); }
    }

    /**
     * Shared by every card a test shows, so the first test's final count is the sum of its four
     * taps.
     */
    private final Opened opened = new Opened();
    private final BriefSectionPageTest.Analytics analytics = new BriefSectionPageTest.Analytics();
    private final BriefFooterAdControllerTest.Ads ads = new BriefFooterAdControllerTest.Ads();
    /**
     * Set by each show call and overwritten by the next; the footer-ad test uses it afterwards to
     * attach a lifecycle.
     */
    private SegmentViewHolder holder;

    /** The card's view holder from its template's factory, bound to the controller, on screen. */
    private Activity show(SegmentViewHolderFactory factory, BaseBriefController<?, ?, ?> controller, BriefItem card)
            throws Exception {
        // The controller receives the card before the holder is created and bound to it.
        controller.handleArgs(card);
        // A fresh activity for each card, so text searches see only the card just shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null parent, so the view is not attached to any group until setContentView.
        holder = factory.createViewHolder(activity, LayoutInflater.from(activity), null);
        View view = holder.getView();
        holder.create(controller);
        activity.setContentView(view);
        // In paused looper mode, work posted to the main thread runs only when the looper is
        // idled, so bound text would not be drawn without this.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity activity, String text) {
        // findText gives null when no view shows the text; the assertion then names the missing
        // text.
        View view = StartProgram.findText(activity, text);
        assertNotNull(text + " is not shown", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BriefItem[] cards() throws InterruptedException {
        // The sample feed is loaded with no deep link, so the array holds the five cards in feed
        // order.
        return BriefSectionFeedTest.load("feeds/brief/top.json", null).getData().getContentItems();
    }

    @Test
    public void eachCardShowsItsHeadlineAndATapOpensItsItem() throws Exception {
        BriefItem[] cards = cards();

        // Index 0 is the article card; its headline must be shown and then tapped.
        Activity article = show(new ETimesArticleItemViewHolderFactory(AdViewBinder::new),
                new BriefClickController(new BriefStoryPresenter(new FooterAdPresenter(), opened, analytics),
                        ads, item -> { }), cards[0]);
        assertTrue(StartProgram.visibleText(article).contains("Star signs film"));
        tap(article, "Star signs film");

        Activity photo = show(new ETimesPhotoItemViewHolderFactory(AdViewBinder::new),
                new BriefAdController(new BriefAdPresenter(new AdResponseHolder(), opened, analytics),
                        ads, item -> { }), cards[1]);
        // The photo card shows its photo count, 12 in the sample feed, as text.
        assertTrue(StartProgram.visibleText(photo).contains("12"));
        tap(photo, "Red carpet");

        Activity story = show(new ETimesPhotostoryItemViewHolderFactory(AdViewBinder::new),
                new BriefFooterAdsBinder(new BriefSwitchPresenter(new FooterAdBinder(), opened, analytics),
                        ads, item -> { }), cards[2]);
        tap(story, "Ten years on");

        Activity video = show(new EtimesVideoItemViewHolderFactory(AdViewBinder::new),
                new BriefVideoController(new BriefFeedbackPresenter(new FooterAdTracker(), opened, analytics),
                        ads, item -> { }), cards[3]);
        tap(video, "Trailer out");

        // One opened item per tap, and assertSame requires the very card instance taken from the
        // feed at the same index.
        assertEquals(4, opened.items.size());
        for (int i = 0; i < 4; i++) {
            assertSame(cards[i], opened.items.get(i));
        }
    }

    @Test
    public void aFooterAdWaitsForTheCardToResumeAndAFailedOneKeepsTheAdSpaceEmpty() throws Exception {
        // Kept so the test can push an ad response straight into the card's presenter.
        FooterAdPresenter viewData = new FooterAdPresenter();
        Activity activity = show(new ETimesArticleItemViewHolderFactory(AdViewBinder::new),
                new BriefClickController(new BriefStoryPresenter(viewData, opened, analytics), ads, item -> { }),
                cards()[0]);
        View adSpace = activity.findViewById(resources.ViewIds.container);

        // A response whose first argument is false, in the FOOTER slot, created as an anonymous
        // subclass.
        viewData.publishAdResponse(new BriefAdsResponse(false, BriefAdsResponse.AdSlot.FOOTER) { });
        shadowOf(Looper.getMainLooper()).idle();
        // The ad space is still VISIBLE here because the card has no lifecycle yet, so the
        // response is not applied.
        assertEquals(View.VISIBLE, adSpace.getVisibility());

        // The holder gets a lifecycle owner that is already resumed; once the looper is drained,
        // the failed response hides the ad space.
        holder.attachLifecycle(Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().resume().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, adSpace.getVisibility());
    }

    @Test
    public void contentConsumedCardShowsItsTextsAndItsRefreshTapGoesBackToTheFirstCard() throws Exception {
        PagerNavigationPublisher pager = new PagerNavigationPublisher();
        BriefRefreshPublisher refresh = new BriefRefreshPublisher();
        // Both observers subscribe before the card is shown, so they catch whatever the refresh
        // tap emits.
        TestObserver<Integer> pages = pager.getPagerNavigationPublisher().test();
        TestObserver<Boolean> refreshes = refresh.getBriefSpecificSectionRefreshPublisher().test();
        // Index 4 of the sample feed is the content-consumed card.
        BriefItem consumed = cards()[4];

        Activity activity = show(new ETimesContentConsumedItemViewHolderFactory(AdViewBinder::new),
                new BriefFooterAdController(new BriefFooterAdPresenter(new FooterAdHolder(), opened, analytics),
                        pager, refresh, ads, item -> { }), consumed);
        assertTrue(StartProgram.visibleText(activity).contains("No more stories"));
        // The refresh button is found as the first view with a click listener under the content
        // root, not by its text.
        tappable(activity.findViewById(android.R.id.content)).performClick();

        // Page 0 is the first card; the section refresh publisher emits true.
        pages.assertValue(0);
        refreshes.assertValue(true);
    }

    /** The card's one view that takes taps (its refresh button). */
    private static View tappable(View view) {
        // Depth-first in child order, checking a view before its children; the first view with a
        // listener wins, and null comes back when none has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tappable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
