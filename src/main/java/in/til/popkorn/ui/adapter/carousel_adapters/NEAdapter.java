/*
 * Binds news stories into rows that show a title rendered from HTML, a time label, a thumbnail and
 * a story-type icon, all on a background color passed in at construction. A tap on a row goes from
 * the inner NEItemViewHolder through the package's OnClickListener back to this adapter, which
 * hands the tapped item to Utils.sendNewsDetailIntent. The holder is a non-static inner class so
 * that its constructor can read the adapter's context.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class NEAdapter extends RecyclerView.Adapter<NEAdapter.NEItemViewHolder> implements OnClickListener {

    private final Context mContext;

    private ArrayList<NEObj> mNewsObjArrayList = new ArrayList<>();

    /**
     * A color int applied to every row's layout on each bind.
     */
    private final int backgroundColor;

    public NEAdapter(Context context, ArrayList<NEObj> mNewsObjArrayList, int backgroundColor) {
        mContext = context;
        this.mNewsObjArrayList = mNewsObjArrayList;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public NEItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_ne, parent, false);
        return new NEItemViewHolder(v, NEAdapter.this);
    }

    @Override
    public void onBindViewHolder(final NEItemViewHolder viewHolder, final int position) {

        NEObj.NEObjStory newsObjStory = mNewsObjArrayList.get(position).getNeObjStory();
        // The photo-story icon wins if both flags are set; a story that is neither hides the icon
        // so a recycled row does not keep an old one.
        if (newsObjStory.isPhotoStory()) {
            viewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
            viewHolder.ivPhotostoryIcon.setImageResource(R.drawable.icon_photostory);
        } else if (newsObjStory.isVideoStory()) {
            viewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
            viewHolder.ivPhotostoryIcon.setImageResource(R.drawable.icon_play_news);
        } else {
            viewHolder.ivPhotostoryIcon.setVisibility(View.GONE);
        }

        viewHolder.llNewsLayout.setBackgroundColor(backgroundColor);
        // fromHtml turns markup in the title, such as entities or tags, into styled text.
        viewHolder.tvTitle.setText(Html.fromHtml(newsObjStory.getOriginaltitle()));
        // A formatted time is converted by DateUtils; without one, the raw movie news time string
        // is shown as it is.
        if (newsObjStory.getFormattedTime() != null) {
            viewHolder.tvTime.setText(DateUtils.convertNewsCarouselDate(newsObjStory.getFormattedTime()));
        } else {
            viewHolder.tvTime.setText(newsObjStory.getMovieNewsTime());
        }
        // Load errors are ignored and leave the thumbnail unchanged.
        try {
            Glide.with(mContext).load(newsObjStory.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(viewHolder.ivImage);
        } catch (Exception e) {
        }


    }

    @Override
    public long getItemId(int position) {
        return mNewsObjArrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mNewsObjArrayList.size();
    }

    public class NEItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvTime;
        ImageView ivImage;
        ImageView ivPhotostoryIcon;
        LinearLayout llNewsLayout;

        private OnClickListener onClickListener;

        public NEItemViewHolder(View itemView, NEAdapter newsEventsAdapter) {
            super(itemView);
            llNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_layout);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivPhotostoryIcon = (ImageView) itemView.findViewById(R.id.iv_photostory_icon);
            onClickListener = newsEventsAdapter;
            // Built once per holder from the R.color.black_bg_light resource through Utils.
            llNewsLayout.setBackgroundDrawable(Utils.generateSelectorFromDrawables(mContext, R.color.black_bg_light));
            // The whole row is clickable, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickListener.onClick(getPosition());
        }
    }

    @Override
    public void onClick(int position) {
        // Any exception while building or sending the detail intent is swallowed, so a tap on a
        // bad item does nothing.
        try {
            Utils.sendNewsDetailIntent(mContext, mNewsObjArrayList.get(position));
        } catch (Exception e) {
        }
    }

}
