/*
 * Builds the briefs tab screen from real presenters and controllers. It uses a fake sections
 * loader that answers at once with two tabs, and a fake page loader per tab that only records what
 * it is asked for. TabsScreenController hands the loaded BriefItem to TabsPresenter, which fills
 * BriefTabsPresenter with one BriefSectionController per tab through BriefSectionCreator and the
 * component factory. Every load has to finish on the test thread, so setUp swaps the io scheduler
 * and tearDown puts it back. The second test measures the custom tab bar on its own at a fixed
 * width.
 */
package app.tabs.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ContextThemeWrapper;
import android.view.View.MeasureSpec;

import app.brief.BriefResponse;
import app.brief.PublicationInfo;
import app.brief.SectionPageRequest;
import app.brief.items.BriefItem;
import app.brief.mapping.BriefItemMapper;
import app.brief.segments.BriefSegmentMapper;
import app.brief5.BriefSectionController;
import app.brief5.BriefSectionPageTest;
import app.di2.BriefViewComponent;
import app.factories.CurrentSectionStore;
import app.feed2.FeedTabViewModel;
import app.lifecycle.Cancellable;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.PagerNavigationPublisher;
import brief.navigation.SectionItemRouter;
import brief.navigation.ViewOccupiedPublisher;
import brief.presenter.TabsPresenter;
import brief.presenter2.BriefSectionPresenter;
import brief.segment.BriefSectionCreator;
import brief.tabs.BriefTabItem;
import brief.tabs.BriefTabsPresenter;
import com.sybezo.brief.view.custom.BriefsTabLayout;
import deeplink.BriefArguments;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tab.TabItem;
import translations2.TabItemTranslations;

/**
 * The briefs screen's tabs: the controller loads the sections, each becomes a tab with its own
 * section controller, choosing a tab selects its section, and a tab's page loads from its url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriefTabsTest {

    /**
     * Routes every Schedulers.io() use to the trampoline, so the section load and its mapping
     * finish inside the call that starts them. The assertions right after onCreate therefore
     * already see the result.
     */
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Drops the scheduler handler again, so later tests in the same JVM get the real io
        // scheduler.
        RxJavaPlugins.reset();
    }

    private static TabItem tab(String id, String name, int position) {
        PublicationInfo publication = new PublicationInfo("Times", "Times", 1, "", "toi", 1, false, "", "");
        return new TabItem(1, name, name + " (t)", 0, id, 0, publication, "http://127.0.0.1/" + id + ".json",
                null, position, 1);
    }

    @Test
    public void sectionsBecomeTabsAndATabLoadsItsOwnPage() {
        BriefArguments arguments = new BriefArguments(null, "test", "http://127.0.0.1/sections.json");
        List<BriefArguments> loads = new ArrayList<>();
        List<SectionPageRequest> pages = new ArrayList<>();
        BriefItem sections = new BriefItem("movies", new TabItem[] {tab("top", "Top", 0), tab("movies", "Movies", 1)},
                new TabItemTranslations("Try again"), arguments);

        // Each call gives a new builder that wires a real section presenter and controller. The
        // card mapper throws, so any card that reached it would fail the test. The page loader
        // records each request and returns Observable.never(), so no page ever arrives and only
        // the request itself is checked.
        BriefViewComponent.BriefViewComponentBuilderFactory sectionComponents = () -> () -> {
            BriefSectionPresenter presenter = new BriefSectionPresenter(new FeedTabViewModel(),
                    new BriefSegmentMapper(item -> { throw new IllegalStateException("no cards"); }),
                    new BriefSectionPageTest.Analytics(), new BriefSectionPageTest.Router(),
                    new Cancellable() {
                        @Override public boolean isCancelled() { return false; }
                        @Override public void cancel() { }
                    }, Schedulers.trampoline());
            return new BriefSectionController(presenter, request -> { pages.add(request); return Observable.never(); },
                    new BriefItemMapper(), new PagerNavigationPublisher(), new SectionItemRouter(),
                    new BriefRefreshPublisher(), new ViewOccupiedPublisher());
        };
        BriefTabsPresenter tabs = new BriefTabsPresenter();
        // The trampoline scheduler keeps the presenter's own work on the test thread as well.
        TabsPresenter presenter = new TabsPresenter(tabs, new BriefSectionCreator(sectionComponents), () -> { },
                Schedulers.trampoline());
        CurrentSectionStore store = new CurrentSectionStore(RuntimeEnvironment.getApplication());
        // The sections loader records the arguments it is asked with and answers synchronously
        // with a success that holds the two tabs.
        TabsScreenController controller = new TabsScreenController(presenter,
                args -> { loads.add(args); return Observable.just(BriefResponse.Companion.success(sections)); },
                store, new BriefRefreshPublisher(), new ViewOccupiedPublisher());

        // Arguments must be set before onCreate, because onCreate is where the load starts; the
        // recorded list shows that it runs exactly once.
        controller.setArgs(arguments);
        controller.onCreate();

        assertEquals(1, loads.size());
        // The selected section is the first value given to the BriefItem ("movies"), not the first
        // tab in the array.
        assertEquals("movies", tabs.getSelectedSection());
        assertEquals(2, tabs.getTabItems().getItemCount());
        // Index 1 is the second tab built, so the item order follows the TabItem array. Its title
        // is the third constructor value and its name is the id.
        BriefTabItem movies = (BriefTabItem) tabs.getTabItems().getItemControllerAt(1).getController();
        assertEquals("Movies (t)", movies.getTitle().toString());
        assertEquals("movies", movies.getName());

        controller.selectTab("top");
        assertEquals("top", tabs.getSelectedSection());

        BriefSectionController top = (BriefSectionController) tabs.getTabItems().getItemControllerAt(0).getController();
        // A tab asks for its page only once its controller has been through onCreate and onStart.
        // Exactly one request follows, for the top tab's own url.
        top.onCreate();
        top.onStart();
        assertEquals(1, pages.size());
        assertEquals("http://127.0.0.1/top.json", pages.get(0).getTabItem().getUrl());
        assertNull("a tab without a deep link asks for none", pages.get(0).getDeepLinkItem());
    }

    @Test
    public void tabBarTakesTheWidthItIsGiven() {
        // Material tab widgets need a Material Components theme in their context, hence the
        // wrapper around the application.
        BriefsTabLayout tabBar = new BriefsTabLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        tabBar.addTab(tabBar.newTab().setText("Top"));
        tabBar.addTab(tabBar.newTab().setText("Movies"));

        // EXACTLY fixes the width at 720 px and UNSPECIFIED leaves the height free. The assertion
        // then shows that two short tabs neither shrink nor widen the bar.
        tabBar.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        assertEquals(720, tabBar.getMeasuredWidth());
    }
}
