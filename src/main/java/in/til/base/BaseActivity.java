/*
 * Base activity that the app's screens extend for a shared toolbar, search bar, overflow menu and
 * bottom navigation bar. The subclass supplies the layout, and onCreate installs it, the toolbar
 * and a reusable alert dialog. For the screen types listed in getViewToolbarAction it also wires
 * an AutoCompleteTextView whose typing sends suggestion requests and whose EventBus replies fill a
 * list of suggestions or recent searches. The options menu and the search bar share showMenuFlag,
 * isSearchVisible and the views found in setUpAutoSearch. Picking an item launches a movie,
 * theatre or search-result screen through the overridden startActivity, which also closes the
 * search bar.
 */
package in.til.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.comscore.analytics.comScore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.SuggestionEvent;
import in.til.popkorn.model.suggestion.SearchSuggestion;
import in.til.popkorn.model.suggestion.Suggestion;
import in.til.popkorn.sso.FacebookLogin;
import in.til.popkorn.sso.GooglePlusLogin;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.activities.FVListingActivity;
import in.til.popkorn.ui.activities.HomePageActivity;
import in.til.popkorn.ui.activities.LanguageSelectionActivity;
import in.til.popkorn.ui.activities.LocationActivity;
import in.til.popkorn.ui.activities.LoginActivity;
import in.til.popkorn.ui.activities.MOListingActivity;
import in.til.popkorn.ui.activities.MoreOptionsActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.NEListingActivity;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.activities.SearchResultActivity;
import in.til.popkorn.ui.activities.SignupActivity;
import in.til.popkorn.ui.activities.StaticActivity;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.adapter.ItemViewType;
import in.til.popkorn.ui.adapter.SuggestionAdapter;
import in.til.popkorn.ui.adapter.SuggestionHeaderView;
import in.til.popkorn.ui.adapter.SuggestionItemView;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.util.BottomNavigationViewHelper;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.ui.LollipopStyler;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import in.til.popkorn.model.langauge.Language;

import volley.extra.VolleySingleton;
import volley.request.SuggestionRequest;

public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Text size in sp for the custom toolbar title views built in setToolBarTitle and
     * setToolBarTitleSingleLine.
     */
    private final static int TAB_VIEW_TEXT_SIZE_SP = 20;
    /**
     * Quintic ease-out: fast at first, then slowing into the end value. It is shared by every
     * animator in animateFavoriteLike.
     */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifts t so the curve is flat at the end. t=0 gives (-1)^5+1 = 0, t=0.5 gives
            // -0.03125+1 = 0.96875 and t=1 gives 1, so most of the motion happens early.
            float f = t - 1.0F;
            return f * f * f * f * f + 1.0F;
        }
    };
    /**
     * Request code that openLanguageScreen passes to startActivityForResult. The switch in
     * onActivityResult here has no case for it.
     */
    public static int LANGUAGE_CHANGE_REQUEST_CODE = 4;
    public static boolean isLanguageChangedRefreshLayouts = false;
    /**
     * When not -1, setBottomNavigationView uses this shared value in place of the position passed
     * in, in every instance of the class.
     */
    public static int APP_NAVIGATION_POSITION = -1;

    public static final int REQUEST_INVITE = 1000;

    /**
     * Built once in onCreate with an OK button wired to onClick. Callers can change its message
     * through the getter and create new dialogs from it.
     */
    protected AlertDialog.Builder globalAlertDialogBuilder;
    protected AlertDialog globalAlertDialog;

    boolean showMenuFlag = true;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Set true only by onMenuItemActionExpand and false by hideSearchBar. onBackPressed reads it
     * so that the first back press closes the search bar and does not leave the screen.
     */
    public boolean isSearchVisible = false;
    /**
     * Optional icon that animateFavoriteLike switches to the active favourite drawable and makes
     * clickable when the animation ends. Null means the animation leaves it alone.
     */
    public ImageView favoriteImageView;

    /**
     * When true, onCreateOptionsMenu adds neither the search item nor the language item.
     */
    public boolean isNewsDetailClicked;

    /**
     * Indexes into the five bottom navigation menu items that setBottomNavigationView and
     * onNavigationItemSelected loop over (0 to 4).
     */
    public static final int NAVIGATION_HOME = 0;
    public static final int NAVIGATION_MOVIES = 1;
    public static final int NAVIGATION_VIDEOS = 2;
    public static final int NAVIGATION_NEWS = 3;
    public static final int NAVIGATION_MORE = 4;

    private SubMenu subMenu1;

    public AlertDialog.Builder getGlobalAlertDialogBuilder() {
        return globalAlertDialogBuilder;
    }

    public void setGlobalAlertDialog(AlertDialog alertDialog) {
        this.globalAlertDialog = alertDialog;
    }

    public AlertDialog getGlobalAlertDialog() {
        return this.globalAlertDialog;
    }

    /**
     * Hides the fragment only when it exists and is visible, so a null or already hidden fragment
     * adds no operation to the transaction. The caller still has to commit it.
     */
    protected static void hideDialogFragment(FragmentTransaction transaction, Fragment fragment) {
        if ((fragment != null) && (!fragment.isHidden())) {
            transaction.hide(fragment);
        }
    }

    /**
     * Layout resource that onCreate inflates. It has to be valid before any of the view lookups
     * below can work.
     */
    protected abstract int getContentViewLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Defaults to the all-fields error message. Other code can later change the message on the
        // builder and call create again.
        globalAlertDialogBuilder = new AlertDialog.Builder(this);
        globalAlertDialogBuilder.setPositiveButton(R.string.ok, this);
        globalAlertDialogBuilder.setMessage(R.string.all_fields_error);
        globalAlertDialog = globalAlertDialogBuilder.create();
        // Only screens that show the search bar wire it. searchView, autoCompleteTextView and the
        // suggestion lists stay null on all other screens.
        if (getViewToolbarAction()) {
            setUpAutoSearch();
        }
        LollipopStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Expects the layout to contain R.id.rl_search with R.id.search_text_actv and R.id.backButton
     * inside it. It creates the items list and the adapter that onEvent and showRecentSearched
     * later fill.
     */
    public void setUpAutoSearch() {
        searchView = findViewById(R.id.rl_search);
        autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_text_actv);
        autoCompleteTextView.addTextChangedListener(textWatcher);
        autoCompleteTextView.setOnEditorActionListener(onEditorActionListener);
        // The view starts its own filtering only at this many characters. The lists shown here are
        // pushed into the adapter by showRecentSearched and onEvent.
        autoCompleteTextView.setThreshold(256);
        // items is the same list object that the adapter receives below. Later code clears and
        // refills it in place and then hands it back through setData.
        items = new ArrayList<>();
        previouslySearchedList = new ArrayList<>();
        suggestionAdapter = new SuggestionAdapter(this, items);
        autoCompleteTextView.setAdapter(suggestionAdapter);
        autoCompleteTextView.setOnItemClickListener(onItemClickListener);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // show the recent searches when the field gains focus
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    showRecentSearched();
                }
            }
        });
        backButton = (ImageView) searchView.findViewById(R.id.backButton);
        // The back button is brought above its siblings in the search layout so it still receives
        // taps.
        backButton.bringToFront();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the collapse handler directly with a null item, as the overlay and
                // onBackPressed paths do. The handler ignores the item.
                menuActionExpandListener.onMenuItemActionCollapse(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getViewToolbarAction()) {
            supportInvalidateOptionsMenu();
        }
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();

    }

    @Override
    protected void onStart() {
        if (getViewToolbarAction()) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getViewToolbarAction()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null when the layout has no R.id.toolbar. Methods below that call getToolbar, such as
     * setNavigationIcon and setToolBarTitle, need it present.
     */
    private Toolbar toolbar;

    /**
     * Turns on the up affordance and replaces its icon. Needs both the support action bar and the
     * toolbar from onCreate.
     */
    protected void setNavigationIcon(int resId) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(resId);
    }

    protected Toolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Unlike findFragmentById, this throws when nothing is found. For example, an id of 255 gives
     * "fragment 0xff doesn't exist". The cast is unchecked, so a wrong T fails only where the
     * result is used.
     */
    public <T extends Fragment> T getFragmentById(int id) {
        T result = (T) getSupportFragmentManager().findFragmentById(id);
        if (result == null) {
            throw new IllegalArgumentException("fragment 0x" + Integer.toHexString(id) + " doesn't exist");
        }
        return result;
    }

    /**
     * Same contract as getFragmentById, but looked up by tag, and the tag appears in the exception
     * message.
     */
    public <T extends Fragment> T getFragmentByTag(String tag) {
        T result = (T) getSupportFragmentManager().findFragmentByTag(tag);
        if (result == null) {
            throw new IllegalArgumentException("fragment of tag :" + tag + " doesn't exist");
        }
        return result;
    }

    /**
     * The generic return lets callers assign the view without a cast. The type is inferred from
     * the target.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Mirror of hideDialogFragment: shows only a fragment that exists and is hidden, and the
     * caller commits the transaction.
     */
    protected void showDialogFragment(FragmentTransaction transaction, Fragment fragment) {
        if ((fragment != null) && (fragment.isHidden())) {
            transaction.show(fragment);
        }
    }

    /**
     * From API 21 on, it adds the window flag that lets the window draw the system bar
     * backgrounds. Earlier versions do nothing.
     */
    public void changeStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Title view created on the first call to setToolBarTitle and updated in place on later calls.
     */
    protected MeduimTextView meduimTextViewForTitle;

    /**
     * The first call builds a tagged title view and adds it to the toolbar. Later calls find that
     * tag and only replace the text, so repeated calls add no more views.
     */
    public void setToolBarTitle(String title) {

        // The tag is the only link between the toolbar child and meduimTextViewForTitle.
        // setToolBarTitleSingleLine adds untagged views, so this lookup never finds those.
        TextView tv = (TextView) getToolbar().findViewWithTag("95973938");
        if (tv != null) {
            meduimTextViewForTitle.setText(title);
        } else {


            meduimTextViewForTitle = new MeduimTextView(this);
            meduimTextViewForTitle.setGravity(Gravity.LEFT);
            meduimTextViewForTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
            meduimTextViewForTitle.setTag("95973938");
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            meduimTextViewForTitle.setLayoutParams(params);
            meduimTextViewForTitle.setText(title);
            meduimTextViewForTitle.setTextColor(Color.WHITE);

            // Theatre names may wrap onto a second line before the ellipsis. All other screens
            // truncate after one line.
            if (this instanceof TheatreDetailActivity) {
                meduimTextViewForTitle.setMaxLines(2);
                meduimTextViewForTitle.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                meduimTextViewForTitle.setMaxLines(1);
                meduimTextViewForTitle.setEllipsize(TextUtils.TruncateAt.END);
            }


            // The built-in title is emptied so that only the custom text view shows.
            getSupportActionBar().setTitle("");

            getToolbar().addView(meduimTextViewForTitle);
        }
    }

    /**
     * Adds a single-line title view to the toolbar.
     */

    public void setToolBarTitleSingleLine(String title) {
        // A null title adds nothing. Each non-null call adds one more view to the toolbar.
        if (title != null) {

            MeduimTextView meduimTextView = new MeduimTextView(this);
            meduimTextView.setGravity(Gravity.LEFT);
            meduimTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            meduimTextView.setLayoutParams(params);
            meduimTextView.setText(title);
            meduimTextView.setTextColor(Color.WHITE);

            meduimTextView.setSingleLine(true);


            getSupportActionBar().setTitle("");

            getToolbar().addView(meduimTextView);

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startActivityLollipop(final ImageView imageView, Intent intent, final Activity activity) {
    }

    @Override
    public void startActivity(Intent intent) {

        if (getViewToolbarAction()) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSearchBar();
                }
            }, 0L);
        }
        try {
            super.startActivity(intent);

            // Below Lollipop the open transition animation is turned off. Newer versions keep the
            // system default.
            if (!Utils.hasLollipop()) {
                overridePendingTransition(0, 0);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {

        if (!Utils.hasLollipop()) {
            overridePendingTransition(0, 0);
        }
        super.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.i("facebook", "onActivityResult" + String.valueOf(requestCode));
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 702:
                FacebookLogin.getInstance().authorizeCallBack(requestCode, resultCode, intent);
                break;
            case 703:
                GooglePlusLogin.getInstance().authorizeCallBack(requestCode, resultCode, intent);
                break;
            case 704:
                // For this code only, a cancelled or failed result is dropped before it reaches
                // GooglePlusLogin.
                if (resultCode == RESULT_OK) {
                    GooglePlusLogin.getInstance().authorizeCallBack(requestCode, resultCode, intent);
                }
                break;
            case 1704:
                FacebookLogin.getInstance().authorizeCallBack(requestCode, resultCode, intent);
                break;
            default:

                break;

        }


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void animateFavoriteLike() {
        try {


            final View vBgLike = findViewById(R.id.vBgLike);
            final View ivLike = findViewById(R.id.ivLike);

            // Both views start nearly invisible at 10 percent scale and become visible only for
            // the animation. onAnimationEnd hides them again.
            vBgLike.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);

            vBgLike.setScaleY(0.1f);
            vBgLike.setScaleX(0.1f);
            vBgLike.setAlpha(1f);
            ivLike.setScaleY(0.1f);
            ivLike.setScaleX(0.1f);

            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(vBgLike, "scaleY", 0.1f, 1.1f);
            bgScaleYAnim.setDuration(500);
            bgScaleYAnim.setInterpolator(INTERPOLATOR);

            ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(vBgLike, "scaleX", 0.1f, 1.1f);
            bgScaleXAnim.setDuration(500);
            bgScaleXAnim.setInterpolator(INTERPOLATOR);

            // The background fades over 700 ms starting at 100 ms, so it is gone at 800 ms, after
            // its 500 ms scale-up has finished.
            ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(vBgLike, "alpha", 1f, 0f);
            bgAlphaAnim.setDuration(700);
            bgAlphaAnim.setStartDelay(100);
            bgAlphaAnim.setInterpolator(INTERPOLATOR);

            ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(ivLike, "scaleY", 0.1f, 1.75f);
            imgScaleUpYAnim.setDuration(600);
            imgScaleUpYAnim.setInterpolator(INTERPOLATOR);

            ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(ivLike, "scaleX", 0.1f, 1.75f);
            imgScaleUpXAnim.setDuration(600);
            imgScaleUpXAnim.setInterpolator(INTERPOLATOR);

            ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(ivLike, "scaleY", 1.75f, 0f);
            imgScaleDownYAnim.setDuration(500);
            imgScaleDownYAnim.setInterpolator(INTERPOLATOR);

            ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(ivLike, "scaleX", 1.75f, 0f);
            imgScaleDownXAnim.setDuration(500);
            imgScaleDownXAnim.setInterpolator(INTERPOLATOR);

            // Starts together at time 0: background scale to 1.1, the background fade, and the
            // heart scale-up to 1.75 over 600 ms.
            animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, bgAlphaAnim, imgScaleUpYAnim, imgScaleUpXAnim);
            // The heart scales down from 1.75 to 0 once the Y scale-up ends at 600 ms, and
            // finishes at about 1100 ms. This is the last animator, so it decides when
            // onAnimationEnd fires.
            animatorSet.play(imgScaleDownYAnim).with(imgScaleDownXAnim).after(imgScaleUpYAnim);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (favoriteImageView != null) {
                        favoriteImageView.setImageResource(R.drawable.ic_top_active_fav);
                        favoriteImageView.setClickable(true);
                    }
                    vBgLike.setVisibility(View.GONE);
                    ivLike.setVisibility(View.GONE);
                }
            });

            animatorSet.start();
        } catch (Exception e) {
        }
    }


    SuggestionAdapter suggestionAdapter;
    ImageView backButton;
    /**
     * Called directly with a null item from the back button, the search overlay and
     * onOptionsItemSelected, so the handlers must not use the item argument.
     */
    public MenuItemCompat.OnActionExpandListener menuActionExpandListener = new MenuItemCompat.OnActionExpandListener() {

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {

            Log.i("topTitlebar", "show search bar");
            // Clearing the text runs the watcher when it fires, and empty text sends
            // hitSuggestionApi to its recent-searches branch.
            autoCompleteTextView.setText("");
            getToolbar().setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            LollipopStyler.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.colorPrimaryDarkWhenSearch));
            setKeyboardFocus(true);
            TrackingHelper.sendScreenEvents(getBaseContext(), "Intro Screens", "AnSearch", "Search", "homeScreen", Long.valueOf(1));
            isSearchVisible = true;
            // The overlay is optional. When present, any touch on it closes the search and is
            // consumed so it does not reach the content beneath.
            View viewOverlay = findViewById(R.id.view_search_overlay);
            if (viewOverlay != null) {
                viewOverlay.setVisibility(View.VISIBLE);
                viewOverlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        menuActionExpandListener.onMenuItemActionCollapse(null);
                        return true;
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {

            // hideSearchBar restores the action bar state, status bar colour and overlay before
            // the visibility changes below.
            hideSearchBar();
            getToolbar().setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            setKeyboardFocus(false);
            return true;
        }
    };
    private BottomNavigationView bottomNavigationView;
    TransitionDrawable transition;
    int transitionTime = 0;
    /**
     * Compared ignoring case against Suggestion.getDataType in onItemClick. Both spellings of
     * theatre open the theatre detail screen.
     */
    String THEATRE = "Theatre";
    String MOVIE = "Movie";
    String THEATER = "Theater";
    /**
     * Each text change, including setText calls from code, sends a suggestion request or shows
     * recent searches through hitSuggestionApi.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            hitSuggestionApi(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    View searchView;
    /**
     * Backing list shared with suggestionAdapter. It holds either the recent searches or up to
     * eleven API suggestions, depending on which was loaded last.
     */
    List<ItemViewType> items;

    /**
     * A null event means the keyboard sent an action. ACTION_DOWN covers a hardware key. Either
     * one, with text that is not blank, saves the text as a recent search and opens search
     * results. For example, Enter on "  " trims to empty, launches nothing and still returns true.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
            boolean handled = true;
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                // Checking event == null first stops getKeyCode from being called on a null event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && autoCompleteTextView.getText().toString().trim().length() > 0) {

                    Suggestion suggestion = new Suggestion();
                    suggestion.setSuggestion(autoCompleteTextView.getText().toString());
                    SuggestionItemView suggestionItemView = new SuggestionItemView(suggestion, R.drawable.ic_recentsearch_clock);
                    removeSimilarQuery(previouslySearchedList, suggestionItemView);
                    BBApplication.getDB().insertIntoRecent(suggestion);

                    launchSearchActivity(suggestion);
                }
            } else {
                // Key events other than ACTION_DOWN are handled only when the field is empty, by
                // showing recent searches. Otherwise false passes them on to the view.
                if (v.getText().length() == 0) {
                    showRecentSearched();
                } else {
                    handled = false;
                }
            }
            return handled;
        }
    };
    /**
     * Hides the keyboard and cancels any pending suggestion requests. The header row clears the
     * recent-search history. Any other row is saved as a recent search and opened.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            setKeyboardFocus(false);

            // Cancelling by tag stops a late suggestion response from replacing the list after a
            // choice has been made.
            VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.SEARCH_SUGGESTION);

            ItemViewType itemViewType = (ItemViewType) adapterView.getAdapter().getItem(position);
            if (itemViewType instanceof SuggestionHeaderView) {
                BBApplication.getDB().clearRecentList();
                autoCompleteTextView.setText("");
                // The keyboard is shown again on a later pass, after the clear has run and
                // setKeyboardFocus(false) has hidden it, so the user can type a new query.
                autoCompleteTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager
                                keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(autoCompleteTextView, 0);
                    }
                }, 0);

            } else {
                hideSearchBar();

                Suggestion suggestion = (Suggestion) itemViewType.getItem();
                SuggestionItemView suggestionItemView = new SuggestionItemView(suggestion, R.drawable.ic_recentsearch_clock);
                removeSimilarQuery(previouslySearchedList, suggestionItemView);
                BBApplication.getDB().insertIntoRecent(suggestion);

                // Movie rows go to the movie detail screen, theatre rows to the theatre detail
                // screen, and any other data type to the search results screen.
                if (suggestion.getDataType().equalsIgnoreCase(MOVIE)) {
                    launchMovieDetail(suggestion);
                } else if (suggestion.getDataType().equalsIgnoreCase(THEATRE) || suggestion.getDataType().equalsIgnoreCase(THEATER)) {
                    launchTheatreDetail(suggestion);

                } else {
                    removeSimilarQuery(previouslySearchedList, suggestionItemView);
                    BBApplication.getDB().insertIntoRecent(suggestion);
                    launchSearchActivity(suggestion);
                }
            }
        }
    };
    /**
     * Copy of the recent-search rows as last loaded by showRecentSearched. removeSimilarQuery
     * compares new queries against it.
     */
    List<ItemViewType> previouslySearchedList;

    /**
     * Reloads the recent-search list from the database on a later main-loop pass and pushes it to
     * the adapter. The same list object stays shared with the adapter throughout.
     */
    public void showRecentSearched() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                items.clear();
                previouslySearchedList.clear();
                items.addAll(BBApplication.getDB().getRecentList());
                previouslySearchedList.addAll(items);
                suggestionAdapter.setData(items);
                Log.i("alex", "" + items.size());
            }
        }, 0L);
    }

    /**
     * Starts at index 1, so the first row is not checked. A row is deleted when it equals the new
     * item under SuggestionItemView.equals while its suggestion text differs. The key in the
     * delete clause is the String.valueOf form of the stored Suggestion.
     */
    private void removeSimilarQuery(List<ItemViewType> searchList, SuggestionItemView itemView) {
        for (int i = 1; i < searchList.size(); i++) {
            ItemViewType itemViewType = searchList.get(i);
            SuggestionItemView suggestionItemView = new SuggestionItemView(((SuggestionItemView) itemViewType).getItem(), R.drawable.ic_recentsearch_clock);
            if (suggestionItemView.equals(itemView) && !(suggestionItemView.getItem().getSuggestion().equals(itemView.getItem().getSuggestion()))) {
                // quotes are doubled so the value cannot break out of the SQL literal
                String whereClause = "SUGGESTION" + "='" + String.valueOf(suggestionItemView.getItem()).replace("'", "''") + "'";
                BBApplication.getDB().getWritableDatabase().deleteFromRecent(whereClause);
            }
        }
    }


    /**
     * true focuses the search field and asks for the soft keyboard, and false hides the keyboard.
     * Below API 11 the keyboard is toggled, and only on hiding is focus also cleared.
     */
    public void setKeyboardFocus(boolean bool) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bool) {
            if (Build.VERSION.SDK_INT < 11) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                autoCompleteTextView.requestFocus();
                imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (Build.VERSION.SDK_INT < 11) {
                autoCompleteTextView.clearFocus();
                imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Needs searchView and the toolbar, so it applies only to screens where setUpAutoSearch ran.
     * It puts back the state that onMenuItemActionExpand changed, and resets the toolbar
     * background that launchMovieDetail and launchTheatreDetail switch to the search animation
     * drawable.
     */
    public void hideSearchBar() {

        Log.i("topTitlebar", "hide search bar");
        // The home screen keeps its own up indicator. Every other screen gets the back arrow back.
        if (!(this instanceof HomePageActivity)) {
            getSupportActionBar().setHomeAsUpIndicator((getResources().getDrawable(R.drawable.ic_arrow_back)));
        }
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        showMenuFlag = true;
        supportInvalidateOptionsMenu();
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        setKeyboardFocus(false);
        LollipopStyler.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.colorPrimaryDark));
        View viewOverlay = findViewById(R.id.view_search_overlay);
        if (viewOverlay != null) {
            viewOverlay.setVisibility(View.GONE);
        }
        getToolbar().setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        isSearchVisible = false;
        getToolbar().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Rebuilds the overflow submenu from the stored user name: Logout when one is saved, otherwise
     * Login and Register. The ids match the cases in onOptionsItemSelected. A null submenu makes
     * the first add throw, and that exception is caught, so nothing is added.
     */
    public void buildMenu(SubMenu subMenu1) {

        if (subMenu1 != null)
            subMenu1.clear();
        String first_name = BBApplication.getStringValue("USER_NAME");

        try {
            subMenu1.add(0, 35, 0, getString(R.string.about));
            if (first_name != null && !first_name.isEmpty()) {
                subMenu1.add(0, 30, 0, R.string.logout);
            } else {
                subMenu1.add(0, 15, 0, R.string.login_menu);
                subMenu1.add(0, 16, 0, R.string.register_menu);
            }
            subMenu1.add(0, 50, 0, R.string.terms_and_conditions);
            subMenu1.add(0, 55, 0, R.string.privacy_policy);
            subMenu1.add(0, 40, 0, R.string.rate_us);

        } catch (NullPointerException nupe) {
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        globalAlertDialog.hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (!isNewsDetailClicked && getViewToolbarAction()) {
            MenuItem menuItem = menu.add("Search");
            menuItem.setIcon(R.drawable.ic_search_icon);
            // COLLAPSE_ACTION_VIEW marks the item as collapsible. The search bar itself is opened
            // and closed by calling menuActionExpandListener directly.
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            int itemId = 7;

            MenuItem menuItemLanguage = menu.add(Menu.NONE, itemId, 0, "Languages").setActionView(R.layout.item_language_count);
            MenuItemCompat.setShowAsAction(menuItemLanguage, MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Taps on a custom action view do not reach onOptionsItemSelected, so the language
            // screen is opened from this listener.
            menuItemLanguage.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openLanguageScreen();
                }
            });

            try {
                TextView tvLanguageCount = (TextView) menuItemLanguage.getActionView().findViewById(R.id.tv_language_count);
                List<Language> selectedLanguageCodeList = Utils.getLanguageSelectedLocalList();
                // For example, three selected languages show "3". With none, the badge is set
                // INVISIBLE, which hides it but keeps its space. Errors while reading the list are
                // only logged.
                int size = selectedLanguageCodeList.size();
                if (size > 0) {

                    tvLanguageCount.setVisibility(View.VISIBLE);
                    tvLanguageCount.setText(String.valueOf(size));
                } else {
                    tvLanguageCount.setVisibility(View.INVISIBLE);

                }

            } catch (Exception ex) {


                Log.d("error", ex.toString());

            }



        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        TrackingHelper.sendScreenEvents(this, "Home Screen", "AnHomeNavigation", "Options", "", Long.valueOf(1));


        // The search item has no id, so it is matched by title. Its id matches no case below and
        // reaches the superclass.
        if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase("Search")) {
            menuActionExpandListener.onMenuItemActionExpand(null);
        }

        switch (item.getItemId()) {
            case 15:
                Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case 16:
                Intent registerIntent = new Intent(BaseActivity.this, SignupActivity.class);
                startActivity(registerIntent);
                break;
            case 20:
                Log.i("menu", "more selected");
                return true;
            case 30:
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Do you wish to logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SSOManager.getInstance(BaseActivity.this).logout(BaseActivity.this, new SSOManager.OnLogutProcessed() {
                            @Override
                            public void onLogout(Boolean successStatus) {
                                supportInvalidateOptionsMenu();
                                // Boolean.TRUE.equals treats a null status the same as false, so
                                // no message is shown.
                                if (Boolean.TRUE.equals(successStatus)) {
                                    globalAlertDialogBuilder.setMessage(R.string.loggedout_message);
                                    // A new dialog is created from the builder so that the
                                    // logged-out message is used. This also replaces
                                    // globalAlertDialog for later callers.
                                    globalAlertDialog = globalAlertDialogBuilder.create();
                                    globalAlertDialog.show();
                                }
                            }
                        });
                        TrackingHelper.sendScreenEvents(BaseActivity.this, "Home Screen", "AnHomeNavigation", "Options", "Logout", Long.valueOf(1));
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
                break;
            case 40:
                // Opens the store listing page for this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case 35:
                Intent intentWebView = new Intent(BaseActivity.this, StaticActivity.class);
                intentWebView.putExtra("name", "about");
                startActivity(intentWebView);
                return true;
            case 65:
                onInviteClicked();
                return true;
            case 55:
                Intent privacyPolicyIntent = new Intent(BaseActivity.this, StaticActivity.class);
                privacyPolicyIntent.putExtra("name", "pp");//pp==privacy policy
                startActivity(privacyPolicyIntent);
                break;
            case 50:
                Intent t_cIntent = new Intent(BaseActivity.this, StaticActivity.class);
                t_cIntent.putExtra("name", "t&c");//t&c=terms and conditions
                startActivity(t_cIntent);
                break;
            case 60:
                Intent locationIntent = new Intent(BaseActivity.this, LocationActivity.class);
                startActivity(locationIntent);
                break;
            case android.R.id.home:
                if (!Utils.hasIceCreamSandwich()) {
                    Glide.get(BaseActivity.this).trimMemory(40);
                }
                // After a deep link, up rebuilds the parent task stack and clears the flag, so the
                // next up press follows the normal rules.
                if (BBApplication.getBooleanValue("from_deep_link")) {


                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                    BBApplication.putBooleanValue("from_deep_link", false);
                } else if (this instanceof NewsListingActivity

                        || this instanceof MovieDetailActivity
                        ) {
                    // These two screens go through onBackPressed, so an open search bar closes
                    // before the screen leaves. Other screens finish directly.
                    onBackPressed();

                } else {
                    finish();
                }

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Its result comes back with LANGUAGE_CHANGE_REQUEST_CODE.
     */
    public void openLanguageScreen() {

        Intent languageChangeIntent = new Intent(BaseActivity.this, LanguageSelectionActivity.class);
        startActivityForResult(languageChangeIntent, LANGUAGE_CHANGE_REQUEST_CODE);

    }

    private void onInviteClicked() {
    }

    @Override
    public void onBackPressed() {

        Log.i("BackPressBase", "here");
        if (isSearchVisible) {
            setKeyboardFocus(false);
            hideSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Depends only on the runtime class, so it gives the same answer for the whole life of the
     * instance. It decides search setup, EventBus registration and the search and language menu
     * items.
     */
    public boolean getViewToolbarAction() {

        return (this instanceof HomePageActivity
                || this instanceof FVListingActivity
                || this instanceof MoreOptionsActivity
                || this instanceof NEListingActivity
                || this instanceof NewsListingActivity
                || this instanceof MOListingActivity);

    }


    //=========================================================================================================
    //  SEARCH ACTIVITY PART
    // =========================================================================================================
    public void launchSearchActivity(Suggestion suggestion) {
        // Passes the query text under the "Search" extra. The overridden startActivity also closes
        // the search bar.
        Intent intent = new Intent(BaseActivity.this, SearchResultActivity.class);
        intent.putExtra("Search", suggestion.getSuggestion());
        startActivity(intent);

    }


    /**
     * The toolbar background is changed after the launch. hideSearchBar, which startActivity posts
     * on search screens, sets the primary colour again.
     */
    public void launchMovieDetail(Suggestion suggestion) {
        Intent intent = new Intent(BaseActivity.this, MovieDetailActivity.class);
        intent.putExtra("movie_id", suggestion.getEntity_id());
        intent.putExtra("movie_name", suggestion.getSuggestion());
        intent.putExtra("title", suggestion.getSuggestion());
        startActivity(intent);
        getToolbar().setBackgroundResource(R.drawable.search_view_animation);
    }

    public void launchTheatreDetail(Suggestion suggestion) {
        Intent theaterIntent = new Intent(BaseActivity.this, TheatreDetailActivity.class);
        theaterIntent.putExtra("theatreId", suggestion.getEntity_id());
        theaterIntent.putExtra("theatreName", suggestion.getSuggestion());
        startActivity(theaterIntent);
        getToolbar().setBackgroundResource(R.drawable.search_view_animation);
    }

    /**
     * Encodes the argument for the URL, but decides by the field's current text. Blank text shows
     * recent searches. Other text queues a suggestion request that includes whether location is
     * enabled.
     */
    public void hitSuggestionApi(String query) {
        try {
            // The query is percent-encoded, with spaces as %20, before it goes into the URL.
            query = Uri.encode(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (autoCompleteTextView.getText().toString().trim().length() > 0) {
            GPSTracker gpsTracker = new GPSTracker(this);
            boolean enable = gpsTracker.isLocationEnable();
            SuggestionRequest<SearchSuggestion> suggestionSearchRequest = new SuggestionRequest<>(0, APIEndPoint.SEARCH_SUGGEST_API + APIEndPoint.getUnifiedSearchQuery(APIEndPoint.DEFAULT_LIMIT_SEARCH, query, enable), SearchSuggestion.class);
            // The SEARCH_SUGGESTION tag lets onItemClick cancel this request if the user picks an
            // item before it finishes.
            VolleySingleton.getInstance().addToDataRequestQueue(suggestionSearchRequest, RequestTag.SEARCH_SUGGESTION);
        } else {
            showRecentSearched();
        }
    }


    /**
     * EventBus calls this for each posted SuggestionEvent. An event with a null suggestion is
     * ignored. An empty or null result list clears the dropdown.
     */
    public void onEvent(SuggestionEvent suggestionEvent) {
        if (suggestionEvent.suggestion != null) {
            ArrayList<Suggestion> searchResultList = suggestionEvent.suggestion.getBody().getResult();
            if (searchResultList != null && searchResultList.size() > 0) {
                if (items != null) items.clear();
                int counter = 0;
                for (Iterator<Suggestion> suggestionListIterator = searchResultList.listIterator(); suggestionListIterator.hasNext(); ) {
                    // The counter goes up before the check, so the loop stops after the eleventh
                    // item. Fifteen results, for example, fill items with results 1 to 11.
                    counter++;
                    Suggestion suggestion = suggestionListIterator.next();
                    SuggestionItemView suggestionItemView = new SuggestionItemView(suggestion, R.drawable.ic_recentsearch_searchicon);
                    items.add(suggestionItemView);
                    if (counter > 10) {
                        break;
                    }
                }
                suggestionAdapter.setData(items);
            } else {
                items.clear();
                suggestionAdapter.setData(items);

            }
        }
    }

    /**
     * Index of the tab that stays checked for this screen. -1 checks none of the five tabs.
     */
    private int mCurrentNavigationPosition = -1;

    /**
     * For example, position 2 with APP_NAVIGATION_POSITION at -1 checks the third tab. A shared
     * value of 4 would check the fifth tab instead. Positions outside 0 to 4 check nothing, and a
     * layout without the bar throws an exception that is swallowed.
     */
    public void setBottomNavigationView(int position) {
        if (APP_NAVIGATION_POSITION != -1) {
            mCurrentNavigationPosition = APP_NAVIGATION_POSITION;
        } else {
            mCurrentNavigationPosition = position;
        }

        try {
            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
            bottomNavigationView.setOnNavigationItemSelectedListener(this);
            BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
            for (int iterator = 0; iterator < 5; iterator++) {
                if (mCurrentNavigationPosition == iterator) bottomNavigationView.getMenu().getItem(iterator).setChecked(true);
            }
            bottomNavigationView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }


    /**
     * Expects the layout to contain R.id.bottom_navigation. There is no null check here, unlike
     * setBottomNavigationView, which catches its errors.
     */
    public void hideBottomNavigationView() {
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        for (int iterator = 0; iterator < 5; iterator++) {
            if (mCurrentNavigationPosition == iterator) bottomNavigationView.getMenu().getItem(iterator).setChecked(true);
        }
        switch (item.getItemId()) {
            case R.id.bottom_navigation_home:
                if (!(BaseActivity.this instanceof HomePageActivity)) {
                    Intent intent = new Intent(BaseActivity.this, HomePageActivity.class);
                    // CLEAR_TOP brings an existing home screen to the front by finishing the
                    // activities above it. This screen also finishes, with no transition.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);

                }
                break;


            case R.id.bottom_navigation_movies:
                if (!(BaseActivity.this instanceof MOListingActivity)) {
                    Utils.openMOListing(this, 0);
                    // The home screen is not finished when it leaves, so it stays under the new
                    // screen and back returns to it. Every other screen finishes.
                    if (!(BaseActivity.this instanceof HomePageActivity)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }

                }
                break;
            case R.id.bottom_navigation_videos:
                if (!(BaseActivity.this instanceof FVListingActivity)) {


                    Intent intent = new Intent(BaseActivity.this, FVListingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);


                    if (!(BaseActivity.this instanceof HomePageActivity)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
            case R.id.bottom_navigation_news:
                if (!(BaseActivity.this instanceof NewsListingActivity)) {
                    Intent intent = new Intent(BaseActivity.this, NewsListingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (!(BaseActivity.this instanceof HomePageActivity)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
            case R.id.bottom_navigation_more:
                if (!(BaseActivity.this instanceof MoreOptionsActivity)) {
                    Intent intent = new Intent(BaseActivity.this, MoreOptionsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (!(BaseActivity.this instanceof HomePageActivity)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
        }
        return false;
    }


    // =========================================================================================================
    //  END SEARCH ACTIVITY PART
    // =========================================================================================================
}
