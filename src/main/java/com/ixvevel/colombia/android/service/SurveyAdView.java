/*
 * Shows a survey ad: data type 1 builds a radio-button list, type 2 a checkbox list, and any other
 * type a WebView that runs the item's script. A commitItem call stores the item, fires its D event
 * once, and builds the layout with initView. It then fills in the options with setView, which must
 * come after initView because it uses the groups initView finds. It then tracks an impression if
 * the view is visible, or waits for scroll events to try again. Picks collect in checkedIds. A CTA
 * tap swaps the options for percentage bars, sends a pixel carrying the picked goal ids, and
 * tracks a click.
 */
package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.network.PixelSender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class SurveyAdView extends FrameLayout {
    /**
     * Set by commitItem and null before it, which is why the scroll listener checks for null.
     */
    private NativeItem item;
    private WebView mWeb;
    /**
     * Captured in initWebView and handed to the page script once loading finishes.
     */
    private String itemJson;
    private String content;
    public Context mContext;
    public Button ctaBtn;
    public LinearLayout cbGroup;
    public RadioGroup radioGroup;
    public NestedScrollView compoundScrollView;
    public TextView title;
    /**
     * Both margins are set by calculateMargins before option views are added; topMargin is reused
     * for result rows.
     */
    public int leftMargin;
    public int topMargin;

    /**
     * Holds view ids, which setCompoundItemData makes equal to each option's goal id, so the CTA
     * handler can match picks to survey objects.
     */
    public HashSet checkedIds = new HashSet();

    /**
     * Set only once commitItem has registered the scroll listener, so onAttachedToWindow
     * re-registers it only in that case.
     */
    private boolean scrollListenerAdded;


    /**
     * Retries the impression on every scroll until the item counts as impressed, firing only while
     * CmManager reports the view visible.
     */
    private ViewTreeObserver.OnScrollChangedListener layoutScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (item != null && !item.isImpressed()) {
                if (CmManager.getInstance().isVisible(SurveyAdView.this)) {
                    ItemTracker.getInstance().trackImpression(item);
                }
            }
        }
    };

    public RadioGroup.OnCheckedChangeListener radioCheckListener  = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Clearing first keeps exactly one id for the radio list, the newest checked one.
            checkedIds.clear();
            checkedIds.add(id);
        }
    };

    public CompoundButton.OnCheckedChangeListener cbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // Checkboxes add or remove their own id, so the set mirrors every box currently
            // ticked.
            if (isChecked) {
                checkedIds.add(checkBox.getId());
            }else{
                checkedIds.remove(checkBox.getId());
            }
        }
    };

    public View.OnClickListener ctaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With nothing picked, the tap only shows a toast; no count, pixel or click is
            // recorded.
            if (checkedIds.size() ==0){
                Toast.makeText(mContext, "Please select option", Toast.LENGTH_SHORT).show();
                return;
            }
            // The total grows before any percentage is drawn, so this vote is part of every
            // denominator.
            item.incrementSurveySum(checkedIds.size());

            // Results go into the same container that held the options, chosen by the same type
            // test as initView.
            ViewGroup rg = (item.getDataType() == 1) ? (ViewGroup)radioGroup: (ViewGroup)cbGroup;

            // Removing the option buttons here means the picks can't be changed after voting.
            rg.removeAllViews();


            ArrayList<SurveyObject> surveyObjects = item.getSurveyObjects();
            for (int i=0; i<surveyObjects.size(); i++){
                SurveyObject so = surveyObjects.get(i);

                if (checkedIds.contains(so.getGoalId())){
                    // Called before the row is drawn, so any count change it makes shows in that
                    // row's percentage.
                    so.clicked();
                    addResultItemView(rg, so, true);
                }else{

                    addResultItemView(rg, so,false);
                }



            }
            ctaBtn.setText("Thank you");
            // Disabling the button stops a second tap from counting and reporting the vote again.
            ctaBtn.setEnabled(false);

            // Joins the ids with commas, e.g. picks 3 and 7 give "3,7"; the order follows HashSet
            // iteration, not the order of the picks.
            StringBuilder ids = new StringBuilder();
            Iterator iter = checkedIds.iterator();
            while (iter.hasNext()){

                if (ids.length() != 0) {
                    ids.append(",");
                }
                ids.append(iter.next());

            }
            // The joined ids replace the {goal_id} placeholder in the item's survey pixel URL.
            PixelSender.sendPixel(item.getSurveyPixel().replace("{goal_id}", ids.toString()), 5, "Goal reported", item.isOffline());


            ItemTracker.getInstance().trackClick(item, false);


        }
    };

    /**
     * Inflates one result row: the title, then a bar and a label showing the option's share of all
     * votes, in the highlighted style if the user picked it.
     */
    private void addResultItemView(ViewGroup viewGroup, SurveyObject so, boolean isMySelect) {
        final View v = inflate(mContext, R.layout.survey_result_item_layout, null);
        TextView resultText = (TextView) v.findViewById(R.id.result_text);
        ProgressBar pb = (ProgressBar) v.findViewById(R.id.pb);
        TextView pbText = (TextView) v.findViewById(R.id.pbtext);

        if (isMySelect){
            pb.setProgressDrawable(mContext.getDrawable(R.drawable.survey_progress_select_drawable));
        }

        resultText.setText(so.getTitle());

        // Integer division truncates, e.g. count 2 of sum 3 gives 200 / 3 = 66, so the shown
        // shares can add up to less than 100.
        int prog = so.getCount() * 100 / item.getSurveySum();
        // The animated setProgress overload exists only from API level N onward; older devices set
        // the bar without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pb.setProgress(prog, true);
        }else{
            pb.setProgress(prog);
        }
        pbText.setText(prog + "%");

        // Both possible containers are LinearLayouts (RadioGroup extends it), so LinearLayout
        // params fit either; rows get only a top margin.
        MarginLayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, topMargin, 0, 0);
        viewGroup.addView(v, lp);

    }

    /**
     * Each constructor only stores the context; nothing is drawn until commitItem supplies an
     * item.
     */
    public SurveyAdView(Context context) {
        super(context);
        mContext = context;
    }

    public SurveyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SurveyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SurveyAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Builds the view tree for the item's type and registers this view under the item's UID.
     */
    private void initView() {
        int padding = (int)mContext.getResources().getDimension(R.dimen.survey_padding);

        setPadding(padding, padding, padding, padding);
        View view = null;

        if (item.getDataType() == 1 || item.getDataType() == 2) {

            if (item.getDataType() == 1) {
                view = View.inflate(mContext, R.layout.survey_radio_layout, null);

                radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
                if (radioGroup != null) {
                    radioGroup.setOnCheckedChangeListener(radioCheckListener);
                    radioGroup.setContentDescription("survey_radiobutton_group");
                }

            }else if (item.getDataType() == 2) {
                view = View.inflate(mContext, R.layout.survey_cb_layout, null);

                cbGroup = (LinearLayout) view.findViewById(R.id.cb_group);
                if (cbGroup !=null)
                    cbGroup.setContentDescription("survey_checkbox_group");
            }

            // Both list layouts hold this scroll view; its touch listener stops the parent from
            // taking over the gesture, so the list scrolls inside a scrolling host, and returning
            // false lets the scroll view still handle the event.
            compoundScrollView = (NestedScrollView) view.findViewById(R.id.compound_scroll);
            compoundScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            title = (TextView) view.findViewById(R.id.title);
            if (title != null) {
                title.setText(item.getTitle());
                title.setContentDescription("survey_title");
            }

            ctaBtn = (Button) view.findViewById(R.id.cta);
            if (ctaBtn != null) {
                ctaBtn.setOnClickListener(ctaClickListener);
                ctaBtn.setText(item.getCtaText());
                ctaBtn.setContentDescription("survey_cta");
            }


        } else {
            view = initWebView();
        }
        if (view !=null)
            view.setContentDescription("survey_view");

        // Uses the item's own ad manager when it has one, and the shared CmManager otherwise.
        addView(view);
        if (item.getAdManager() != null) {
            item.getAdManager().addView(item.getUID(), this);
        } else {
            CmManager.getInstance().addView(item.getUID(), this);
        }
    }

    /**
     * Any Throwable from the cookie setup is swallowed, so the page still loads. The script is
     * loaded as inline HTML with no base URL.
     */
    private View initWebView() {
        mWeb = new WebView(mContext);
        try {

            if (!CookieManager.getInstance().acceptThirdPartyCookies(mWeb)) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWeb, true);
            }


        } catch (Throwable t) {

        }
        itemJson = item.toJSONObjectString();
        content  = item.getScript();
        if (mWeb != null) {
            setWebViewProperty();
            mWeb.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
            mWeb.setContentDescription("survey_web_view");
        }
        return mWeb;
    }



    private void setCompoundItemData(CompoundButton compoundButton, SurveyObject item, int position) {
        compoundButton.setTypeface(Typeface.create("sans-serif-condensed-light", Typeface.NORMAL));
        // Making the button id equal to the goal id is what links checkedIds back to survey
        // objects.
        compoundButton.setId(item.getGoalId());
        compoundButton.setText(item.getTitle());

    }

    /**
     * Clears the group first, so committing again does not duplicate options. Web-view types add
     * nothing here.
     */
    private void setView() {
        ArrayList<SurveyObject> surveyObjects = item.getSurveyObjects();
        calculateMargins(surveyObjects.size());

        if (item.getDataType() == 1) {
            radioGroup.removeAllViews();

            for (int i = 0; i < surveyObjects.size(); i++) {
                // Radio buttons need no listener of their own; the group's radioCheckListener
                // reports their changes.
                RadioButton rb = new RadioButton(mContext);
                setCompoundItemData(rb, surveyObjects.get(i), i);
                rb.setContentDescription("survey_radiobutton");
                RadioGroup.MarginLayoutParams lp = new RadioGroup.LayoutParams
                        (RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.FILL_PARENT);
                lp.setMargins(leftMargin, topMargin, 0, 0);
                radioGroup.addView(rb, lp);
            }
        } else if (item.getDataType() == 2) {
            cbGroup.removeAllViews();

            for (int i = 0; i < surveyObjects.size(); i++) {
                CheckBox cb = new CheckBox(mContext);
                setCompoundItemData(cb, surveyObjects.get(i), i);
                // Each checkbox gets the shared listener, since a plain LinearLayout does not
                // report checks.
                cb.setOnCheckedChangeListener(cbCheckedChangeListener);
                cb.setContentDescription("survey_checkbox");
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(leftMargin, topMargin, 0, 0);
                cbGroup.addView(cb, lp);
            }
        }

    }

    /**
     * More than two options use the smaller top margin, e.g. 3 options get the smaller one and 2
     * get the larger.
     */
    public void calculateMargins(int size) {
        leftMargin = (int)mContext.getResources().getDimension(R.dimen.survey_left_margin);
        if (size > 2){
            topMargin = (int)mContext.getResources().getDimension(R.dimen.survey_top_margin_smaller);
        }else{
            topMargin = (int)mContext.getResources().getDimension(R.dimen.survey_top_margin_larger);
        }
    }


    public void commitItem(Item item) {
        NativeItem s = (NativeItem) item;
        // Without a response the item is not stored and the view stays empty.
        if (s.getItemResponse() == null) {
            return;
        }
        this.item = s;

        // The D event fires only if it is neither tracked nor already triggered, so repeat commits
        // don't fire it again.
        if (!ItemTracker.getInstance().isDEventTracked(s.getItemResponse(), s)) {
            if (!s.isDEventTriggered()) {
                ItemTracker.getInstance().triggerDEvent(s);
            }
        }

        initView();

        setView();

        // The listener is removed before it is added, so committing more than once never registers
        // it twice.
        if (!ItemTracker.getInstance().isImpressionTracked(s.getItemResponse(), s, this)) {
            if (!s.isImpressed()) {
                CmManager cmManager = CmManager.getInstance();
                if (cmManager.isVisible(this)) {
                    ItemTracker.getInstance().trackImpression(s);
                }
            }

            getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
            getViewTreeObserver().addOnScrollChangedListener(layoutScrollListener);
            scrollListenerAdded = true;

        }
    }

    /**
     * The listener is re-added because onDetachedFromWindow removes it. The size is then forced to
     * the survey dimensions, overriding whatever size the parent gave.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollListenerAdded) {
            getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
            getViewTreeObserver().addOnScrollChangedListener(layoutScrollListener);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        layoutParams.width = (int)mContext.getResources().getDimension(R.dimen.survey_width);
        layoutParams.height = (int)mContext.getResources().getDimension(R.dimen.survey_height);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the view tree stops calling back into a detached view.
        getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * The given listener is dropped and null is set instead, so the view itself never has a click
     * handler.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(null);
    }

    /**
     * Same flow as the single-argument commitItem, except the ad manager is attached to the item
     * response before initView runs its registration step.
     */
    public void commitItem(Item item, ColombiaAdManager adManager) {
        NativeItem s = (NativeItem) item;
        if (s.getItemResponse() == null) {
            return;
        }
        s.getItemResponse().setAdManager(adManager);
        this.item = s;

        if (!ItemTracker.getInstance().isDEventTracked(s.getItemResponse(), s)) {
            if (!s.isDEventTriggered()) {
                ItemTracker.getInstance().triggerDEvent(s);
            }
        }

        initView();

        setView();

        if (!ItemTracker.getInstance().isImpressionTracked(s.getItemResponse(), s, this)) {
            if (!s.isImpressed()) {
                CmManager cmManager = CmManager.getInstance();
                if (cmManager.isVisible(this)) {
                    ItemTracker.getInstance().trackImpression(s);
                }
            }

            getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
            getViewTreeObserver().addOnScrollChangedListener(layoutScrollListener);
            scrollListenerAdded = true;

        }
    }

    @SuppressWarnings("deprecation")
    public void setWebViewProperty() {
        WebSettings settings = mWeb.getSettings();
        // JavaScript must be on for the item script and for the setColombiaSDKData call made after
        // loading.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.setHorizontalScrollBarEnabled(false);
        mWeb.setBackgroundColor(Color.TRANSPARENT);
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.setWebViewClient(new SdkDataWebViewClient());
        mWeb.setOnTouchListener(new MoveTouchListener());

    }



    // Consumes move events so the web view does not scroll.
    private class MoveTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Only moves are consumed; down and up events still reach the web view, so taps keep
            // working.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        }

    }



    private class SdkDataWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Passes the item JSON as an object literal to the page's setColombiaSDKData function,
            // which the loaded script must define.
            view.loadUrl("javascript:" + "setColombiaSDKData" + "(" + itemJson + ")");
        }
    }
}
