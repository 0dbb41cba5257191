/*
 * Wires a BriefFooterAdController to real pager and refresh publishers and to a stub ads service,
 * then follows it through one cycle. handleArgs gives it the card's item, and resubscribe makes it
 * fetch the footer ad and push the answer into the presenter's view data. onFooterClick then emits
 * the navigation and refresh events. Test observers are attached to both publishers before the
 * controller acts, so each single emission is captured.
 */
package app.brief.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import adinfo.AdInfo;
import app.brief.PublicationInfo;
import app.brief.ads.BriefAdsService;
import app.brief.ads2.FooterAdHolder;
import app.brief.item.ContentConsumedItem;
import app.brief5.BriefSectionPageTest;
import brief.ads.FooterAdItems;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.PagerNavigationPublisher;
import brief.presenter.BriefFooterAdPresenter;
import com.sybezo.brief.entity.ads.BriefAdsResponse;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import translations.TopNewsTranslations;

/**
 * The "no more stories" card: its footer ad is asked for in the FOOTER slot with the card's own ad
 * infos and lands in its view data; tapping its footer takes the pager back to the first card and
 * refreshes the section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriefFooterAdControllerTest {

    public static final class Ad extends BriefAdsResponse {
        /**
         * A successful response fixed to the FOOTER slot.
         */
        Ad() { super(true, BriefAdsResponse.AdSlot.FOOTER); }
    }

    /**
     * Records every slot asked for and the last ad-info array, and answers each fetch at once with
     * the same Ad; its other calls do nothing.
     */
    public static final class Ads implements BriefAdsService {
        final List<BriefAdsResponse.AdSlot> slots = new ArrayList<>();
        AdInfo[] asked;
        final Ad ad = new Ad();
        @Override public void load() { }
        @Override public Observable<BriefAdsResponse> fetchAds(BriefAdsResponse.AdSlot slot, AdInfo[] ads) {
            slots.add(slot);
            asked = ads;
            return Observable.just(ad);
        }
        @Override public void pause() { }
        @Override public void destroy() { }
        @Override public void resume() { }
        @Override public void onViewVisible() { }
        @Override public void reset() { }
    }

    @Test
    public void footerAdIsShownAndTheFooterTapRefreshesFromTheFirstCard() throws Exception {
        PagerNavigationPublisher pager = new PagerNavigationPublisher();
        BriefRefreshPublisher refresh = new BriefRefreshPublisher();
        TestObserver<Integer> pages = pager.getPagerNavigationPublisher().test();
        TestObserver<Boolean> refreshes = refresh.getBriefSpecificSectionRefreshPublisher().test();
        Ads ads = new Ads();
        FooterAdHolder viewData = new FooterAdHolder();
        BriefFooterAdController controller = new BriefFooterAdController(
                new BriefFooterAdPresenter(viewData, new BriefSectionPageTest.Actions(), new BriefSectionPageTest.Analytics()),
                pager, refresh, ads, item -> { });
        // An empty array whose identity is checked later, proving the controller passes the card's
        // own array through unchanged.
        AdInfo[] footerAds = new AdInfo[0];
        controller.handleArgs(new ContentConsumedItem(30, "", new TopNewsTranslations("Go to top", "Great", "All read"),
                "1", new FooterAdItems(footerAds),
                new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", ""), 9));

        // The fetch happens here, not in handleArgs; the stub answers synchronously through
        // Observable.just, so the ad is pushed before the assertions run.
        controller.resubscribe();

        assertEquals(List.of(BriefAdsResponse.AdSlot.FOOTER), ads.slots);
        assertSame(footerAds, ads.asked);
        // blockingFirst hands back the first value the view-data publisher delivers, and it must
        // be the stub's own Ad instance.
        assertSame(ads.ad, viewData.getFooterAdsPublisher().blockingFirst());

        controller.onFooterClick();

        // assertValue requires exactly one emission: page 0 from the pager, and true from the
        // refresh publisher.
        pages.assertValue(0);
        refreshes.assertValue(true);
    }
}
