package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;

import app.filterui.VisibilityListener;
import app.location2.ChangeCityDialog;
import app.location2.LocationSwitcherView;
import navigation.LeftMenuFragment;

/**
 * The drawer host: a toolbar screen whose left drawer (LeftMenuFragment) lists the sections, and
 * whose body shows one fragment at a time. It owns the city switcher of the toolbar and passes
 * city changes on to the fragment shown.
 */
public class NavigationFragmentActivity extends FragmentActivity
        implements LeftMenuFragment.SectionsListener, LocationSwitcherView.SwitchLocationListener,
        ChangeCityDialog.CityChangeListener, VisibilityListener {

    protected LocationSwitcherView locationSwitcherView;
    /** The section this screen shows; null on Home. */
    protected ListSectionItem sectionData;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private LeftMenuFragment leftMenuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationSwitcherView = new LocationSwitcherView(this, null);
        setActivityLayout();
    }

    /** Each layout set re-runs the toolbar setup, so the drawer toggle or a subclass' icon follows. */
    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        setupDrawer();
    }

    /** FragmentActivity sets its layout through super.setContentView, past the override above. */
    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setupDrawer();
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        configureToolbar();
    }

    /** The drawer's menu goes in once the screen has set its last layout (a screen may replace the drawer layout). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerLayout != null && leftMenuFragment == null) {
            leftMenuFragment = new LeftMenuFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, leftMenuFragment, "left_menu").commit();
        }
    }

    /** The drawer toggle on the toolbar; screens without the drawer show the back arrow instead. */
    protected void configureToolbar() {
        if (drawerLayout != null && toolbar != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /** Shows the fragment in the body; the home fragment ends the back stack. */
    public void openFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /** A section chosen in the drawer (SectionNavigator) shows with the drawer closed. */
    @Override
    public void showFragment(Fragment fragment, String tag, boolean addtoHistory, int transitionType) {
        super.showFragment(fragment, tag, addtoHistory, transitionType);
        closeDrawer();
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /** Redraws the toolbar's menu when refreshIcon is set; subclasses set the title. */
    public void updateTitle(boolean refreshIcon) {
        if (refreshIcon) {
            invalidateOptionsMenu();
        }
    }

    /** The fragment shown tells that its content is on screen: the toolbar follows it. */
    @Override
    public void onVisibilityChanged(boolean isShown) {
        updateTitle(isShown);
    }

    @Override
    public void onSectionsFetched(ArrayList<ListSectionItem> sections) {
        // A section link (DeepLinkNavigator's "left_menu_section_id") opens that section's screen.
        String linked = getIntent().getStringExtra("left_menu_section_id");
        if (sections != null && linked != null) {
            getIntent().removeExtra("left_menu_section_id");
            for (ListSectionItem section : sections) {
                if (linked.equalsIgnoreCase(section.getSectionId())) {
                    app.ui.section.SectionNavigator.openSection(this, section);
                }
            }
        }
        if (sections == null || sectionData == null || leftMenuFragment == null) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            if (sectionData.getSectionId() != null && sectionData.getSectionId().equalsIgnoreCase(sections.get(i).getSectionId())) {
                leftMenuFragment.selectPosition(i);
                return;
            }
        }
    }

    private LocationSwitcherView.SwitchLocationListener shownListener() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shown instanceof LocationSwitcherView.SwitchLocationListener
                ? (LocationSwitcherView.SwitchLocationListener) shown : null;
    }

    @Override
    public void onCityChanged(City city) {
        LocationSwitcherView.SwitchLocationListener listener = shownListener();
        if (listener != null) {
            listener.onCityChanged(city);
        }
    }

    @Override
    public void onListenerRefresh() {
        LocationSwitcherView.SwitchLocationListener listener = shownListener();
        if (listener != null) {
            listener.onListenerRefresh();
        }
    }

    @Override
    public void onCityCleared() {
        LocationSwitcherView.SwitchLocationListener listener = shownListener();
        if (listener != null) {
            listener.onCityCleared();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    /** The change-city hint was tapped: the city is looked up again and applied. */
    @Override
    public void onChangeCity() {
        locationSwitcherView.resetLocation();
    }
}
