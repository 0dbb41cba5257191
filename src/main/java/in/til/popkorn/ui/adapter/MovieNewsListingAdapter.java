/*
 * Backs a paged news list with day section headings, news items and banner ads, plus one
 * loading-spinner footer, on top of NewListingFooterAdapter. Items are kept in mNewsItemList, and
 * getContentType reports each item's section type. addAll appends a page, while clear and setAll
 * replace the list. All three skip items that have no id and news type 102, remove a visible
 * footer, and pass the resulting list to the fragment's ListDataChangeListener. updateFooter adds
 * the spinner while a page is loading. There are no header rows, because getHeaderItemCount
 * returns 0.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.ui.enuminterface.ListDataChangeListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MovieNewsListingAdapter extends
		NewListingFooterAdapter {

	/**
	 * Holds either 0 or 1. updateFooter is the only place that sets it to 1, and addAll, clear and
	 * setAll reset it to 0.
	 */
	int footerCount;
	/**
	 * The fragment from the constructor, cast to ListDataChangeListener. A fragment that does not
	 * implement it makes the constructor throw ClassCastException.
	 */
	private ListDataChangeListener listDataChangeListener;
	OnRecycleViewItemListener onRecycleViewItemListener;
	
	/**
	 * One request object is reused for every ad view this adapter creates.
	 */
	final PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
			.build();

	AdSize adSize;
	Context context;

	float density;
	int getHeight;

	ArrayList<MovieNewsItem> mNewsItemList;

	HashMap<Integer,NewsContentType> contentTypeHashMap;

	/**
	 * Ad unit ids loaded from the ad_news_listing string array.
	 */
	String[] array ;

	/**
	 * Together with Low and High, this picks an index with nextInt(2) + 0, which gives 0 or 1. Any
	 * non-empty array therefore needs at least two entries.
	 */
	Random r = new Random();
	int Low = 0;
	int High = 2;
	/**
	 * Starts true. addAll and setAll set it false when the marker item arrives, and nothing in
	 * this class sets it back to true.
	 */
	private boolean areAdsDisplayed;

	public MovieNewsListingAdapter(Context context, Fragment fragment, HashMap<Integer,NewsContentType> contentTypeArrayList) {

		adSize = new AdSize(320, 90);

		listDataChangeListener = (ListDataChangeListener) (fragment);

		getHeight = Utils.dpToPx(240, context);
		density = context.getResources().getDisplayMetrics().density;

		mNewsItemList = new ArrayList<>();

		contentTypeHashMap = contentTypeArrayList;
		this.context = context;

		// ad unit ids for the listing
		array = context.getResources().getStringArray(R.array.ad_news_listing);

		areAdsDisplayed =true;
	}

	public void setOnRecycleViewItemListener(
			OnRecycleViewItemListener onRecycleViewItemListener) {
		this.onRecycleViewItemListener = onRecycleViewItemListener;
	}

	// ********* Logic specific methods start here ************

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent,
			int headerViewType) {
		// Never needed here, since getHeaderItemCount is 0.
		return null;
	}

	@Override
	protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder,
			int position) {
	}

	@Override
	public void onBindSectionViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SectionItemViewHolder holder =  (SectionItemViewHolder)viewHolder;
		MovieNewsItem newItems = mNewsItemList.get(position);
		// The concatenation turns the heading into a String, and a null heading appears as the
		// text "null".
		holder.getSubtitleTextView().setText("" + newItems.getDayHeading());
	}

	@Override
	public RecyclerView.ViewHolder onCreateSectionViewHolder(ViewGroup parent,
                                                             int headerViewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_new_header, parent, false);
		return new SectionItemViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder onCreateNewsItemViewHolder(ViewGroup viewGroup,
			int headerViewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.layout_item_ne, viewGroup, false);
		return new NewsItemViewHolder(v);
	}

	@Override
	public void onBindNewsItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder)viewHolder;
		MovieNewsItem newItems = mNewsItemList.get(position);
		// The image is requested by image id at width 300. Any exception is swallowed, so a failed
		// load still lets the text below be bound.
		try {
			Glide.with(context)
					.load(Utils.getNewsPhotoImageUrl(0,newItems.getImageid(),300))
					.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
					.into(newsItemViewHolder.ivImage);
		} catch (Exception e) {
		}
		try {

			// The synopsis is preferred over the headline when it is present. Both are parsed as
			// HTML.
			if(newItems.getSyn() != null){
				newsItemViewHolder.tvTitle.setText(Html.fromHtml(newItems.getSyn()));
			}else
				newsItemViewHolder.tvTitle.setText(Html.fromHtml(newItems.getHl()));
			newsItemViewHolder.tvTime.setText(newItems.getFormatedDate());

				// A null type throws here, and the catch below leaves the icon as the recycled
				// holder had it.
				if (newItems.getTn().equals("video")) {
					newsItemViewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
					newsItemViewHolder.ivPhotostoryIcon.setImageResource(R.drawable.icon_play_news);

				} else if (newItems.getTn().equals("photostory")) {
					newsItemViewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
					newsItemViewHolder.ivPhotostoryIcon.setImageResource(R.drawable.icon_photostory);

				} else {
					newsItemViewHolder.ivPhotostoryIcon.setVisibility(View.GONE);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each ad holder creates its own PublisherAdView and loads an ad once, at creation.
	 * onBindAdsItemViewHolder does nothing, so a recycled ad holder keeps the ad it already
	 * loaded. With manual impressions enabled, the ads SDK counts impressions only when
	 * recordManualImpression is called.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateAdsItemViewHolder(ViewGroup parent,
			int headerViewType, int position) {

		PublisherAdView publisherAdView = new PublisherAdView(parent.getContext());

		publisherAdView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		publisherAdView.setAdSizes(adSize);

		publisherAdView.setManualImpressionsEnabled(true);

		String ads = null;

		// With no configured ad unit ids, the view gets no unit id and no ad is requested, but a
		// holder is still returned.
		if (array != null && array.length > 0) {
			// pick one of the configured ad units at random
			ads = array[r.nextInt(High-Low)+Low];
			Log.i("ads_s", ads);
			publisherAdView.setAdUnitId(ads);

			try {
				publisherAdView.loadAd(adRequest);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return new AdsItemViewHolder(publisherAdView);
	}

	@Override
	public void onBindAdsItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		AdsItemViewHolder holder =  (AdsItemViewHolder)viewHolder;
	}


	public boolean isAreAdsDisplayed() {
		return areAdsDisplayed;
	}


	public class AdsItemViewHolder extends RecyclerView.ViewHolder {
		final PublisherAdView publisherAdView;

		public PublisherAdView getSubtitleTextView() {
			return publisherAdView;
		}

		public AdsItemViewHolder(View view) {
			super(view);
			publisherAdView = (PublisherAdView) view;
		}
	}


	public class SectionItemViewHolder extends RecyclerView.ViewHolder {
		final TextView headerTextView;

		public TextView getSubtitleTextView() {
			return headerTextView;
		}

		public SectionItemViewHolder(View view) {
			super(view);
			headerTextView = (TextView) view.findViewById(R.id.header);
		}
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup,
			int footerViewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.pagination_progress, viewGroup, false);
		return new FooterViewHolder(v);
	}

	@Override
	protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder,
			int position) {
		FooterViewHolder viewHolder = (FooterViewHolder)footerViewHolder;
		viewHolder.getProgressBar().setVisibility(View.VISIBLE);
	}

	@Override
	public Integer getContentType(int position) {
	return mNewsItemList.get(position).getNewSectionType();

	}

	@Override
	protected int getHeaderItemCount() {
		return 0;
	}

	@Override
	protected int getFooterItemCount() {
		return footerCount;
	}

	@Override
	public int getContentItemCount() {
		return mNewsItemList == null ? 0 : mNewsItemList.size();
	}

	public int getContentListCount() {
		return mNewsItemList == null ? 0 : mNewsItemList.size();
	}

	/**
	 * A footer that is already showing, for example from a cancelled page request, is not inserted
	 * twice.
	 */
	public void updateFooter() {
		// A footer still shown from a page request that was cancelled is not inserted twice.
		if (footerCount != 0)
			return;
		footerCount = 1;
		notifyFooterItemInserted(0);
	}

	/**
	 * The old size is captured first so the inserted range starts at the old end. For example, 20
	 * existing items plus a page of 10 that holds one marker gives an insert at 20 of 9 items. The
	 * footer is removed before the insert is reported.
	 */
	public void addAll(List<MovieNewsItem> pNewsItemList) {
		int size = mNewsItemList.size();
		int incrementedSize = 0 ;
		for (int i = 0; i < pNewsItemList.size(); i++) {
			MovieNewsItem newsItem = pNewsItemList.get(i);
			// an id-less item of type 102 marks that ads are not shown
			if(newsItem.getId() == null && newsItem.getNewsType() == 102){
				areAdsDisplayed = false;

			}else{
				mNewsItemList.add(newsItem);
				incrementedSize ++;
			}
		}
		if (footerCount != 0) {
			footerCount = 0;
			notifyFooterItemRemoved(0);
		}
		notifyContentItemRangeInserted(size, incrementedSize);
		listDataChangeListener.changeMovieNewsDetailList(mNewsItemList);
	}

	/**
	 * Replaces the list with the given items rather than leaving it empty. Marker items are
	 * skipped, but unlike addAll and setAll, this does not change areAdsDisplayed. The footer
	 * removal is reported before the list changes, then the whole list is refreshed.
	 */
	public void clear(List<MovieNewsItem> pNewsItemList) {
		if (footerCount != 0) {
			footerCount = 0;
			notifyFooterItemRemoved(0);
		}
		
		int previousItemCount = mNewsItemList.size();

		mNewsItemList.clear();

		int incrementedSize = 0;

		for (int i = 0; i < pNewsItemList.size(); i++) {
			MovieNewsItem newsItem = pNewsItemList.get(i);
			if(newsItem.getId() == null && newsItem.getNewsType() == 102){
			}else{
				mNewsItemList.add(newsItem);
				incrementedSize ++;
			}
		}
		
		notifyDataSetChanged();

		listDataChangeListener.changeMovieNewsDetailList(mNewsItemList);
	}

	/**
	 * Like clear, but a marker item also turns areAdsDisplayed off. Here the footer removal is
	 * reported after the list has been replaced.
	 */
	public  void setAll(List<MovieNewsItem> pNewsItemList)
	{
		mNewsItemList.clear();
		for (int i = 0; i < pNewsItemList.size(); i++) {
			MovieNewsItem newsItem = pNewsItemList.get(i);
			if(newsItem.getId() == null && newsItem.getNewsType() == 102){
				areAdsDisplayed = false;
			}else{
				mNewsItemList.add(newsItem);
			}
		}

		if (footerCount != 0) {
			footerCount = 0;
			notifyFooterItemRemoved(0);
		}
		notifyDataSetChanged();

		listDataChangeListener.changeMovieNewsDetailList(mNewsItemList);
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {

		private final ProgressBar progressBar;

		public ProgressBar getProgressBar() {
			return progressBar;
		}

		public FooterViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			// Tints the indeterminate spinner white.
			progressBar.getIndeterminateDrawable().setColorFilter(
					Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
			
		}

	}

	public class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		LinearLayout llNewsLayout;
		TextView tvTitle;
		TextView tvTime;
		ImageView ivImage;
		ImageView ivPhotostoryIcon;

		public NewsItemViewHolder(View itemView) {
			super(itemView);

			llNewsLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_news_layout);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
			ivPhotostoryIcon = (ImageView) itemView
					.findViewById(R.id.iv_photostory_icon);

			llNewsLayout.setBackground(Utils.generateSelectorFromDrawables(
					context, R.color.black_bg_dark));
			itemView.setBackgroundColor(context.getResources().getColor(R.color.black_bg_light));

			// Keeps only the bottom padding and zeroes the left, top and right padding.
			int pad = itemView.getPaddingBottom();
			itemView.setPadding(0, 0, 0, pad);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
		// Uses the raw layout position, which matches an index in mNewsItemList because there are
		// no header rows. setOnRecycleViewItemListener must be called before any item can be
		// clicked.
		onRecycleViewItemListener.onItemClick(v,getLayoutPosition());
		}


	}

	/**
	 * The position is an index into the content list.
	 */
	public MovieNewsItem getNewsItem(int position) {
		return mNewsItemList.get(position);
	}

	/**
	 * Returns the live list the adapter uses. Changes made through it are not reported to
	 * RecyclerView.
	 */
	public ArrayList<MovieNewsItem> getNewsList() {
		return mNewsItemList;
	}
}
