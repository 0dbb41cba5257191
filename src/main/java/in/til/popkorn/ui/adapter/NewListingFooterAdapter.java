/*
 * Routes content view types to abstract hooks for news, section and ads items, so subclasses only
 * implement those hooks plus getContentType. Type 100 maps to news, 101 to section and 102 to ads,
 * for both creating and binding holders. getContentItemViewType returns getContentType, so the
 * type chosen at creation time matches the hook used at binding time.
 */
package in.til.popkorn.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import in.til.popkorn.util.utils.NewsType;

public abstract class NewListingFooterAdapter extends
		HeaderFooterBaseRecyclerAdapter implements NewsType {

	@Override
	protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent,
																	int contentViewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (contentViewType) {

		case 100:
			viewHolder = onCreateNewsItemViewHolder(parent, contentViewType);
			break;

		case 101:
			viewHolder = onCreateSectionViewHolder(parent, contentViewType);
			break;

		case 102:
			// The ads hook always receives 0 as its length argument.
			viewHolder = onCreateAdsItemViewHolder(parent, contentViewType, 0);
			break;

		}
		// A type other than 100, 101 or 102 yields a null holder here and no bind call below.
		return viewHolder;

	}

	@Override
	protected void onBindContentItemViewHolder(
			RecyclerView.ViewHolder contentViewHolder, int position) {
		switch (getContentType(position)) {
		case 100:
			onBindNewsItemViewHolder(contentViewHolder, position);
			break;

		case 101:
			onBindSectionViewHolder(contentViewHolder, position);
			break;

		case 102:
			onBindAdsItemViewHolder(contentViewHolder, position);
			break;
		}
	}

	public abstract RecyclerView.ViewHolder onCreateNewsItemViewHolder(ViewGroup parent,
																	   int contentViewType);

	public abstract RecyclerView.ViewHolder onCreateSectionViewHolder(ViewGroup parent,
																	  int contentViewType);

	public abstract RecyclerView.ViewHolder onCreateAdsItemViewHolder(ViewGroup parent,
																	  int contentViewType, int length);

	/**
	 * The boxed result is unboxed both in the switch and in getContentItemViewType, so it must not
	 * be null.
	 */
	public abstract Integer getContentType(int position);

	public abstract void onBindNewsItemViewHolder(RecyclerView.ViewHolder contentViewHolder,
												  int position);

	public abstract void onBindSectionViewHolder(RecyclerView.ViewHolder contentViewHolder,
												 int position);

	public abstract void onBindAdsItemViewHolder(RecyclerView.ViewHolder contentViewHolder,
												 int position);

	@Override
	protected int getContentItemViewType(int position) {
		return getContentType(position);
	}
}
