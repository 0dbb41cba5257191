/*
 * Shows one video listing type in a paged RecyclerView, taking the type from the pager position it
 * was made for. hitAPI asks for one page, passing this fragment as the error listener; result
 * pages of the matching type come in through onEvent, and populateData adds them. showLoaderFooter
 * and hideLoaderFooter set and clear isAPIInProgress and isLoadingMore, which gate both hitAPI and
 * the scroll listener, so only one page is asked for at a time. refreshAllLayouts resets all
 * paging state and starts again from page one when a network is present, and shows the no-internet
 * view when it is not.
 */
package in.til.popkorn.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.fv_listing.FVListingEvent;
import in.til.popkorn.model.fv_listing.FVListingObj;
import in.til.popkorn.ui.activities.FVListingActivity;
import in.til.popkorn.ui.adapter.FVListingAdapter;
import in.til.popkorn.ui.adapter.FVListingPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.RequestTag;

import java.util.ArrayList;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;

public class FVListingFragment extends Fragment implements View.OnClickListener, Response.ErrorListener {
    /**
     * When the list holds fewer items than this, the next page is asked for at once; from this
     * count on, scrolling asks for it.
     */
    private static final int PAGINATION_LIMIT = 20;
    /**
     * Next page number to ask for; refreshAllLayouts sets it back to 1, and every page that comes
     * in raises it, even an empty one.
     */
    private int mCurrentPageCount = 1;
    /**
     * Sent with each request, compared with incoming events, and used in the cancel tag; it stays
     * empty if the fragment has no arguments.
     */
    private String mType = "";
    private Context mContext;
    private RecyclerView rvFVListing;
    private FVListingAdapter fvListingAdapter;
    private RelativeLayout rlNoData;
    private RelativeLayout rlProgressBar;
    private RelativeLayout rlNoInternet;
    private RelativeLayout mNoInternet;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView mRajniImageView;
    private Button mRefreshButton;
    private ProgressBar progressBar;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * With 20 items, 6 visible and the first visible at 9, 20 - 6 = 14 <= 9 + 5 = 14, so the next
     * page is asked for.
     */
    private static int VISIBLE_THRESHHOLD = 5;
    private boolean isLoadingMore = false;
    /**
     * Item count recorded when the last scroll-triggered load was seen to finish.
     */
    private int previousTotal = 0;
    /**
     * Stops a second scroll listener being added; refreshAllLayouts does not reset it, so one
     * listener lasts for the fragment's life.
     */
    boolean isScrollListenerAdded = false;
    boolean isAPIInProgress = false;
    /**
     * Number of empty pages in a row, reset by any page that has items.
     */
    private int continuousNoDataApiCallCount = 0;

    /**
     * The position is used in onCreate as an index into FVListingPagerAdapter.PAGE_TITLE, so it
     * must be valid for that array.
     */
    public static FVListingFragment newInstance(int position) {
        FVListingFragment fvListingFragment = new FVListingFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fvListingFragment.setArguments(args);
        return fvListingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int position = getArguments().getInt("position");
            mType = FVListingPagerAdapter.PAGE_TITLE[position];
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held for the layout manager, adapter and network checks, and cast to FVListingActivity
        // by the no-data button.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fv_listing, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // RecyclerView
        rvFVListing = (RecyclerView) rootView.findViewById(R.id.rv_fv_listing);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvFVListing.setLayoutManager(mLinearLayoutManager);
        // Lines decorator
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                rvFVListing.getContext(), mLinearLayoutManager.getOrientation());
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color), PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        rvFVListing.addItemDecoration(dividerItemDecoration);
        // assign adapter
        fvListingAdapter = new FVListingAdapter(mContext);
        rvFVListing.setAdapter(fvListingAdapter);
        // Turning off motion event splitting keeps simultaneous touches from going to different
        // rows.
        rvFVListing.setMotionEventSplittingEnabled(false);

        // bind views
        rlProgressBar = (RelativeLayout) rootView.findViewById(R.id.rl_progressbar);
        progressBar = (ProgressBar) rlProgressBar.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        progressBar.setVisibility(View.VISIBLE);
        rlNoData = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        rlNoInternet = (RelativeLayout) rootView.findViewById(R.id.rl_no_internet);
        mNoInternet = (RelativeLayout) rlNoInternet.findViewById(R.id.no_internet);
        // Shown here, but its container rlNoInternet is what refreshAllLayouts and the error paths
        // toggle.
        mNoInternet.setVisibility(View.VISIBLE);
        mRefreshButton = (Button) mNoInternet.findViewById(R.id.refreshButton);
        mRajniImageView = (ImageView) mNoInternet.findViewById(R.id.imgView);
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInternetTry();
            }
        });
        // Runs last because it touches every view bound above and starts the first request.
        refreshAllLayouts();
    }

    /**
     * Plays the frame animation on the image, then after 2 seconds stops it and reruns
     * refreshAllLayouts; the Handler is made on the calling thread's looper, so with the UI thread
     * the delayed code runs there too.
     */
    private void onInternetTry() {
        mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
        final AnimationDrawable frameAnimation = (AnimationDrawable) mRajniImageView.getBackground();
        frameAnimation.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The animation is stopped first because refreshAllLayouts may swap the image
                // background for a static drawable.
                frameAnimation.stop();
                refreshAllLayouts();
            }
        }, 2000);
    }

    /**
     * Either shows the no-internet view, or clears the list and all paging counters and asks for
     * page one.
     */
    private void refreshAllLayouts() {
        if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
            rlNoInternet.setVisibility(View.VISIBLE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlProgressBar.setVisibility(View.GONE);
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoInternet.setVisibility(View.GONE);
            rlProgressBar.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            // reset all the flags
            mCurrentPageCount = 1;
            isLoadingMore = false;
            isAPIInProgress = false;
            previousTotal = 0;
            firstVisibleItem = visibleItemCount = totalItemCount = previousTotal = 0;
            continuousNoDataApiCallCount = 0;
            // clear the list
            fvListingAdapter.getmFvListingObjArrayList().clear();
            fvListingAdapter.notifyDataSetChanged();
            // hit api
            hitAPI();

        }
    }

    /**
     * The scroll listener is added only after the list reaches PAGINATION_LIMIT, so short lists
     * never page by scrolling.
     */
    private void addScrollListener() {
        if (!isScrollListenerAdded) {
            isScrollListenerAdded = true;
            rvFVListing.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // While a load is marked as running, it counts as finished once the item count
                    // grows past previousTotal, and that count is then recorded.
                    if (isLoadingMore) {
                        if (totalItemCount > previousTotal) {
                            isLoadingMore = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // hitAPI still returns early while isAPIInProgress is true, so a scroll during
                    // a request sends no second one.
                    if (!isLoadingMore && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHHOLD)) {
                        hitAPI();
                        isLoadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * Returns at once while a request is still pending; otherwise it checks the network and then
     * asks for the current page.
     */
    private void hitAPI() {
        if (isAPIInProgress) {
            return;
        }
        if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
            rlNoInternet.setVisibility(View.VISIBLE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlProgressBar.setVisibility(View.GONE);
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoInternet.setVisibility(View.GONE);
            // The flags are set before the request is queued, so a repeat call before a reply
            // comes back does nothing.
            showLoaderFooter();
            rlNoData.setVisibility(View.GONE);
            // Only the error listener is passed here; pages for this type are taken in by onEvent.
            APIRequestUtil.getFVListing(RequestTag.FV_LISTING, mCurrentPageCount, mType, this);
        }
    }

    /**
     * Takes one page: it clears the loading state, moves the page counter on, then decides whether
     * to ask for more at once, wait for scrolling, or show the no-data view.
     */
    private void populateData(ArrayList<FVListingObj> fvListingObjArrayList) {
        hideLoaderFooter();
        // Moved on even for an empty page, so the next request skips past it.
        mCurrentPageCount++;

        if (fvListingObjArrayList.size() == 0) {
            // we need to hit the next page
            // if there is no data at all the show no data layout and stop pagination
            if (continuousNoDataApiCallCount++ > 30) {
                // The no-data view shows only if nothing was ever loaded; otherwise paging just
                // stops with the items already shown.
                if (fvListingAdapter.getmFvListingObjArrayList().size() == 0) {
                    showNoDataLayout();
                }
            } else {
                // hideLoaderFooter has already cleared isAPIInProgress, so this chained call goes
                // through.
                hitAPI();
            }
            //else do nothing and stop pagination
        } else {

            continuousNoDataApiCallCount = 0;
            // The first page with items replaces the full-screen progress overlay.
            if (fvListingAdapter.getmFvListingObjArrayList().size() == 0) {
                rlProgressBar.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.GONE);
                rlNoData.setVisibility(View.GONE);
            }
            fvListingAdapter.getmFvListingObjArrayList().addAll(fvListingObjArrayList);
            // if the size of fv listing is less than the pagination limit then hit the api again for next page
            //else add the scroll listener for pagination
            if (fvListingAdapter.getmFvListingObjArrayList().size() < PAGINATION_LIMIT) {
                hitAPI();
            } else {
                addScrollListener();
            }
            fvListingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses the no-data layout's button pair: one button opens the language screen on
     * FVListingActivity, the other is hidden.
     */
    private void showNoDataLayout() {
        final View layout_black_white_button_set = rlNoData.findViewById(R.id.layout_black_white_button_set);
        View layoutButtonAddReview = rlNoData.findViewById(R.id.layout_button_add_review);
        layoutButtonAddReview.setBackgroundResource(R.drawable.border_button_black_bg);
        TextView tvButtonTextAddReview = (TextView) layoutButtonAddReview.findViewById(R.id.tv_button_text);
        tvButtonTextAddReview.setText("Change Language");
        // Smaller button text when BBApplication.mertric is 2 or less.
        if (BBApplication.mertric <= 2)
            tvButtonTextAddReview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvButtonTextAddReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
        layoutButtonAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FVListingActivity) mContext).openLanguageScreen();
            }
        });
        View layoutButtonReadAll = rlNoData.findViewById(R.id.layout_button_read_all);
        TextView tvErrorMessageHeading = (TextView) rlNoData.findViewById(R.id.errorMessageHeading);
        tvErrorMessageHeading.setText(R.string.no_result_video_heading);
        TextView tvErrorMessage = (TextView) rlNoData.findViewById(R.id.errorMessage);
        tvErrorMessage.setText(R.string.no_result_upcoming_movies_message);
        layoutButtonReadAll.setVisibility(View.GONE);
        // Posted so the button set has been measured; its width is then set to half that measured
        // width.
        layout_black_white_button_set.post(new Runnable() {
            @Override
            public void run() {
                int width = layout_black_white_button_set.getMeasuredWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout_black_white_button_set.setLayoutParams(params);
            }
        });
        rlNoData.setVisibility(View.VISIBLE);
        mNoInternet.setVisibility(View.GONE);
    }

    /**
     * Registering as sticky means a FVListingEvent posted while the fragment was stopped is
     * delivered as soon as it starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        // Pending requests under this tag are cancelled before unregistering, so no reply comes in
        // once events are no longer received.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.FV_LISTING + mType);
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.FV_LISTING + mType);
        super.onDestroy();
    }

    /**
     * After a 300 ms delay, retries if the no-internet view is showing, or shows it if a request
     * is pending and the network has dropped.
     */
    public void onVisible() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (rlNoInternet != null && rlNoInternet.getVisibility() == View.VISIBLE) {
                    onInternetTry();
                } else if (isAPIInProgress && !ConnectivityUtils.isNetworkEnabled(mContext)) {
                    rlNoInternet.setVisibility(View.VISIBLE);
                    mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                    rlProgressBar.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Only events whose type matches this fragment's, ignoring case, are used, and only those
     * remove the sticky event; events for other types stay for their own fragment.
     */
    public void onEvent(FVListingEvent fvListingEvent) {
        String selectedType = fvListingEvent.fvListingData.getSelectedType();
        if (!TextUtils.isEmpty(selectedType) && selectedType.equalsIgnoreCase(this.mType)) {
            populateData(fvListingEvent.fvListingData.getData());
            EventBus.getDefault().removeStickyEvent(FVListingEvent.class);
        }
    }

    /**
     * Changing the position equal to the list size refreshes the slot just past the last data
     * item, where the loading footer goes.
     */
    public void showLoaderFooter() {
        isAPIInProgress = true;
        isLoadingMore = true;
        fvListingAdapter.setFooterShown(true);
        fvListingAdapter.notifyItemChanged(fvListingAdapter.getmFvListingObjArrayList().size());
    }

    public void hideLoaderFooter() {
        isAPIInProgress = false;
        isLoadingMore = false;
        fvListingAdapter.setFooterShown(false);
        fvListingAdapter.notifyItemChanged(fvListingAdapter.getmFvListingObjArrayList().size());
    }

    /**
     * Every error is shown as the no-internet view; the refresh button then goes through
     * refreshAllLayouts, which resets the paging flags.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        rlProgressBar.setVisibility(View.GONE);
        rlNoInternet.setVisibility(View.VISIBLE);
        rlNoData.setVisibility(View.GONE);
        mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
    }

    @Override
    public void onClick(View v) {

    }
}
