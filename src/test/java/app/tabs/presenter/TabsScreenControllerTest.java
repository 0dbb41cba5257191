/*
 * Drives TabsScreenController with a scripted sections source: the first load answers with a
 * failure and the second with two tabs. A plain Tab stands in for each tab controller, so only the
 * data TabsPresenter passes into BriefTabsPresenter is checked. That data is error visibility, the
 * tab list, the selected section and the tab position. Retry comes through a PublishSubject bound
 * with bindTryAgain. The io scheduler is replaced by the trampoline, so every load completes
 * inside the call that starts it.
 */
package app.tabs.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.brief.BriefResponse;
import app.brief.PublicationInfo;
import app.brief.items.BriefItem;
import app.factories.CurrentSectionStore;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.ViewOccupiedPublisher;
import brief.presenter.TabsPresenter;
import brief.tabs.BriefTabItem;
import brief.tabs.BriefTabsPresenter;
import com.sybezo.brief.entity.BriefResponseException;
import com.sybezo.segment.controller.Storable;
import deeplink.BriefArguments;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tab.TabItem;
import translations2.TabItemTranslations;

/** The brief tabs load from the sections source; a failed load shows the error, and retry loads again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsScreenControllerTest {

    /**
     * A tab controller with no behaviour. Title, position and name pass through from the TabItem,
     * the id is the hash of the item's id string, and each lifecycle call does nothing.
     */
    static final class Tab implements BriefTabItem {
        final TabItem item;
        Tab(TabItem item) { this.item = item; }
        @Override public CharSequence getTitle() { return item.getTitle(); }
        @Override public int getPosition() { return item.getPosition(); }
        @Override public String getName() { return item.getName(); }
        @Override public long getId() { return item.getId().hashCode(); }
        @Override public int getType() { return 1; }
        @Override public void restoreState(Storable state) { }
        @Override public void onCreate() { }
        @Override public void onStart() { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onDestroy() { }
    }

    private static TabItem tab(String id, String name, int position) {
        return new TabItem(1, name, name, 1, id, 15, new PublicationInfo("etimes", "etimes", 1, "", "et", 1, false, "", ""), "http://127.0.0.1/" + id, null,
                position, 1);
    }

    @Before
    public void loadOnThisThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers, so the io handler does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void tabsLoadFromTheSourceAndAFailureShowsTheErrorUntilRetryLoads() {
        TabItemTranslations translations = new TabItemTranslations("Try again");
        BriefArguments args = new BriefArguments(null, "test", "http://127.0.0.1/sections");
        // Answers are used in order, one per load: the first call gets the 503 failure and the
        // second gets the success. A third call would find the list empty and throw.
        List<Observable<BriefResponse<BriefItem>>> answers = new ArrayList<>();
        answers.add(Observable.just(BriefResponse.Companion.failure(
                new BriefResponseException("503", null, translations))));
        answers.add(Observable.just(BriefResponse.Companion.success(new BriefItem("movies",
                new TabItem[] {tab("top", "Top", 2), tab("movies", "Movies", 3)}, translations, args))));
        List<BriefArguments> asked = new ArrayList<>();

        BriefTabsPresenter viewData = new BriefTabsPresenter();
        // Tab::new builds each tab straight from its TabItem, so no real section controllers are
        // created here.
        TabsPresenter presenter = new TabsPresenter(viewData, Tab::new, () -> { }, Schedulers.trampoline());
        TabsScreenController controller = new TabsScreenController(presenter, a -> {
            asked.add(a);
            return answers.remove(0);
        }, new CurrentSectionStore(RuntimeEnvironment.getApplication()), new BriefRefreshPublisher(),
                new ViewOccupiedPublisher());
        List<Boolean> errorShown = new ArrayList<>();
        // Records every emitted visibility value. The test reads only the last one, which is the
        // state after the latest load.
        viewData.getErrorVisibility().subscribe(errorShown::add);

        controller.setArgs(args);
        controller.onCreate();

        // The first load is asked with the very arguments that were set before onCreate.
        assertEquals(args, asked.get(0));
        assertTrue(errorShown.get(errorShown.size() - 1));
        assertFalse(viewData.hasTabs());

        // One Unit emitted on the bound subject stands for one tap on try again. It starts exactly
        // one more load, so asked grows to 2.
        PublishSubject<Unit> retry = PublishSubject.create();
        controller.bindTryAgain(retry);
        retry.onNext(Unit.INSTANCE);

        assertEquals(2, asked.size());
        assertFalse(errorShown.get(errorShown.size() - 1));
        // After the successful load, the two tabs come from the second answer and the selection is
        // that BriefItem's first value, "movies".
        assertEquals(2, viewData.getTabItemSource().getItemCount());
        assertEquals("movies", viewData.getSelectedSection());
        assertEquals(2, viewData.getTabPosition());
    }
}
