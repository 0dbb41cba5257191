/*
 * A base fragment for a section screen that wires an ad presenter, the toolbar, stored location
 * settings and section analytics into the fragment lifecycle. onAttach builds the ad presenter,
 * and later callbacks drive it: start and stop call activate and deactivate, resume and pause call
 * hide and show, and detach destroys it. onActivityCreated reads the section item from the
 * arguments, sets up the toolbar and loads the city id and language. trackSectionInterest reports
 * only when both resumed and sectionReady are true, and this class never sets sectionReady itself.
 */
package app.home;

import app.elriren.ItemUpdatePublisher;

import app.filterui.VisibilityListener;

import app.location2.LocationSwitcherView.LocationRefreshListener;

import ads.cursor.AdPresenter;

import app.ads.AdListener2;

import analytics2.AnalyticsManager;

import analytics2.DmpUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.library.network.feed.FeedManager;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;

import java.util.List;

public class SectionFragment extends Fragment implements LocationRefreshListener, AdListener2 {

    protected Context context;
    protected ListSectionItem sectionItem;
    protected AdPresenter adManager;
    protected ActionBar actionBar;
    /**
     * resumed is set by onResume and by onVisibilityChanged, and cleared by onPause and
     * onCreateView.
     */
    protected boolean sectionReady, resumed;
    protected AppUpdateManager appUpdateManager;
    protected ItemUpdatePublisher adapterHelper;
    /**
     * Falls back to 2 when no city id preference is stored.
     */
    protected int cityId;
    protected String language;
    protected boolean paused;
    /**
     * Added to each item's list index in updateAdPositions; nothing in this class assigns it, so
     * it starts at 0.
     */
    protected int adOffset;

    @Override
    public void onRefreshRequested() {
        // Uses the same keys and default as refreshLocation.
        cityId = PreferenceUtil.getInt(getActivity(), "location_city_id_key", 2);
        language = PreferenceUtil.getString(getActivity(), "location_primary_language_key");
    }

    @Override
    public void onVisibilityChanged(int position, boolean resume) {
        // Lets the page's visibility override the lifecycle value, which gates
        // trackSectionInterest.
        resumed = resume;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stores the activity as the context and stops here when detached, leaving sectionItem and
        // actionBar unset.
        if ((context = getActivity()) == null)
            return;

        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        // sectionItem stays null without arguments, and setupToolbar then returns early.
        if (getArguments() != null) sectionItem = getArguments().getParcelable("sectionData");
        if (getActivity() instanceof ToolBarActivity) {
            actionBar = ((ToolBarActivity) getActivity()).getSupportActionBar();
            // actionBar must be assigned first because setupToolbar dereferences it.
            setupToolbar();
        }
        refreshLocation();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The ad presenter is created only for an AppCompatActivity host; otherwise it stays null,
        // and every lifecycle hook checks for null.
        if (context instanceof AppCompatActivity)
            initAdManager((AppCompatActivity) context);
    }

    private void initAdManager(AppCompatActivity activity) {
        // Relies on this.context having been assigned just before the call.
        adManager = ETimesApplication.getAppComponent(context).getPushComponent()
                .getAdLoaderComponentFactory()
                .bindActivity(activity)
                .build()
                .getAdLoader();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so tracking cannot fire until the fragment resumes or becomes visible again.
        resumed = false;
        adapterHelper = new ItemUpdatePublisher();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the feed callbacks registered under this fragment's hashCode, so responses
        // arriving after the view is gone are not delivered to it.
        FeedManager.getInstance().removeCallBacks(hashCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with creation in onAttach, so the presenter lives exactly as long as the
        // attachment.
        if (adManager != null)
            adManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad presenter's show() pauses its ad providers and hide() resumes them.
        if (adManager != null)
            adManager.show();
        // paused is never cleared in this class.
        paused = true;
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null)
            adManager.hide();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // activate and deactivate pair with the start and stop callbacks.
        if (adManager != null)
            adManager.activate();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adManager != null)
            adManager.deactivate();
    }

    protected String getSectionName() {
        // The path comes from sectionItem, which is null if no arguments were supplied.
        return AnalyticsManager.buildPath(sectionItem);
    }

    protected void refreshLocation() {
        cityId = PreferenceUtil.getInt(getActivity(), "location_city_id_key", 2);
        language = PreferenceUtil.getString(getActivity(), "location_primary_language_key");
    }

    protected void trackSectionInterest() {
        if (!resumed || !sectionReady)
            return;

        String pathId = getSectionName();
        // The same path id is used for the interest, screen view and list event calls.
        DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.SECTION, pathId);
        AnalyticsManager.sendScreenView(pathId);
        AnalyticsManager.logItemEvent("listview", pathId);

    }


    protected void updateAdPositions(List<ListItem> list) {
        if (list == null || list.isEmpty() || adManager == null)
            return;
        // The presenter is paused while ad items are re-indexed and loaded, then resumed once the
        // loop ends.
        adManager.pause();
        // i counts every item, not only ads; with adOffset 1 and a list of news, news, ad, the ad
        // gets position 3.
        int i = 0;
        for (ListItem listItem : list) {
            if (listItem instanceof AdListItem && listItem.isCTNNewsListAd()) {
                ((AdListItem) listItem).updateAdapterPosition(adOffset + i);
                ((AdListItem) listItem).loadAd();
            }
            i++;
        }
        adManager.resume();
    }


    protected void setupToolbar() {
        if (sectionItem == null)
            return;
        // The activity is told to show its visible state when it listens for visibility.
        if (getActivity() instanceof VisibilityListener)
            ((VisibilityListener) getActivity()).onVisibilityChanged(true);
        ((ToolBarActivity) getActivity()).setToolbarTitle(sectionItem.getName());
        // actionBar is non-null here only because onActivityCreated calls this after the
        // ToolBarActivity check.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setSubtitle(null);
        actionBar.setLogo(null);
    }

    /**
     * Lets a host react to item clicks and report its current fragment tag.
     */
    public interface ItemCallback {
        void onItemClicked(ListItem listItem);

        String getCurrentFragmentTag();
    }
}
