/*
 * Shows a photo story in a RecyclerView: an optional title-and-time header, then one row per
 * photo, then one or two footer rows. The footer rows are a sharing row and, if wanted, a
 * next-story row. addAll appends photos, stores the related news array (NewsItem or MovieNewsItem,
 * picked by isMovieNews) and then calls updateFooter. setHeaderValue turns on the header. Header
 * and footer counts start at zero, so only photo rows appear until those calls are made. Each
 * photo row loads its bitmap through Glide and sizes its image view to the bitmap's height. Clicks
 * on footer rows are passed to the fragment's onClick.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.til.popkorn.R;
import in.til.popkorn.model.newdetail.PhotoStoriesItem;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.fragments.PhotoStoriesFragment;
import in.til.popkorn.ui.widget.CaptionTextView;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class PhotoStoriesAdapter extends HeaderFooterBaseRecyclerAdapter {

    /**
     * Footer view type used for the next-story row at footer position 1. Any other footer position
     * gets the base class type and the sharing layout.
     */
    private static int FOOTER_TYPE_NEXT_NEWS = 2;

    /**
     * Only one of these two arrays is read, chosen by isMovieNews. Element 1 supplies the next
     * story's title, and a length of 1 means there is none.
     */
    private NewsItem[] mNewsItems;
    private MovieNewsItem[] mMovieNewsItems;
    String newTitle;
    String time;
    /**
     * Stays 0 until setHeaderValue sets it to 1.
     */
    int headerCount;
    /**
     * Stays 0 until the first addAll. After that it is 1 (sharing row only) or 2 (sharing plus
     * next story).
     */
    int footerCount;
    private boolean isMovieNews;
    private boolean shoulShowNextStory;
    //Below variable for glide image download
    int height;
    float density;
    Context context;
    /**
     * Photos added so far. Each addAll appends to this list, so rows from earlier calls stay in
     * place.
     */
    ArrayList<PhotoStoriesItem> items = new ArrayList<>();
    PhotoStoriesFragment fragment;
    int width;

    public PhotoStoriesAdapter(Context context, PhotoStoriesFragment fragment, int width) {
        // Converts a fixed 240dp to pixels for this screen, so the requested image height is the
        // same on every device density.
        this.height = Utils.dpToPx(240, context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_stories_header_news, parent, false);
        return new HeaderViewHolder(header);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        // Position 1 maps to FOOTER_TYPE_NEXT_NEWS. Every other footer type falls through to the
        // sharing layout, which has no binding step.
        if (footerViewType == FOOTER_TYPE_NEXT_NEWS) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_story_layout, parent, false);
            return new FooterViewNewsHolder(header);
        } else {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharing_news_layout, parent, false);
            return new FooterViewHolder(header);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View recipe = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_storied_news, parent, false);
        return new ContentViewHolder(recipe);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        HeaderViewHolder headerViewHolder1 = (HeaderViewHolder) headerViewHolder;
        headerViewHolder1.getTitleTextView().setText(newTitle);
        headerViewHolder1.getTimeTextView().setText(time);
    }


    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        // Only the next-story row is filled in. The sharing row at footer position 0 is fully set
        // up when it is created.
        if (position == 1) {
            FooterViewNewsHolder footerViewNewsHolder = (FooterViewNewsHolder) footerViewHolder;
            if (isMovieNews) {
                // With one entry there is no following story, so the "next story" label is hidden
                // and a fixed message is shown instead.
                if (mMovieNewsItems.length == 1) {
                    footerViewNewsHolder.tvNextStoryText.setVisibility(View.GONE);
                    footerViewNewsHolder.nextNewsTitleTextView.setText("No more stories.");

                } else {
                    footerViewNewsHolder.tvNextStoryText.setVisibility(View.VISIBLE);
                    // The headline can hold HTML, so it is rendered through Html.fromHtml rather
                    // than set as raw text.
                    footerViewNewsHolder.nextNewsTitleTextView.setText(Html.fromHtml(mMovieNewsItems[1].getHl()));
                    footerViewNewsHolder.nextNewsTitleTextView.setPaintFlags(footerViewNewsHolder.nextNewsTitleTextView.getPaintFlags());
                }
            } else {
                if (mNewsItems.length == 1) {
                    footerViewNewsHolder.tvNextStoryText.setVisibility(View.GONE);
                    footerViewNewsHolder.nextNewsTitleTextView.setText("No more stories.");

                } else {
                    footerViewNewsHolder.tvNextStoryText.setVisibility(View.VISIBLE);
                    footerViewNewsHolder.nextNewsTitleTextView.setText(Html.fromHtml(mNewsItems[1].getTitle()));
                    footerViewNewsHolder.nextNewsTitleTextView.setPaintFlags(footerViewNewsHolder.nextNewsTitleTextView.getPaintFlags());
                }
            }
        }
    }

    @Override
    protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder contentViewHolder,
                                               final int position) {
        final ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        PhotoStoriesItem newsItem = items.get(position);
        // Uses the application context so the load is not tied to the context passed to the
        // constructor.
        Glide.with(context.getApplicationContext()).asBitmap()
                .load(Utils.getPhotostoryImageUrl(context, density, newsItem.getId(), width, height))
                .dontAnimate()
                .error(R.drawable.placeholder_video)
                .placeholder(R.drawable.placeholder_video)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false lets Glide carry on and show the error drawable set
                        // above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // Full parent width, with the height taken from the bitmap's own pixel
                        // height, so the view follows each photo's size.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resource.getHeight());
                        viewHolder.getImageView().setLayoutParams(params);
                        viewHolder.getImageView().setImageBitmap(resource);
                        // Returning true tells Glide the result is handled, so it does not set the
                        // bitmap on the target again.
                        return true;
                    }
                })
                .into(viewHolder.getImageView());
        try {
            viewHolder.getTitleTextView().setText(newsItem.getHl());
            viewHolder.getTimeTextView().setLineSpacing(1.0f, 1.2f);
            // A caption is set only when the item has one.
            if (newsItem.getCap() != null)
                viewHolder.getTimeTextView().setText(Html.fromHtml(newsItem.getCap()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addAll(ArrayList<PhotoStoriesItem> items, MovieNewsItem[] movieNewsItem, boolean isMovieNews, boolean shoulShowNextStory) {
        // The old size is where the new rows start. For example, 3 existing photos plus 2 new ones
        // announce positions 3 and 4.
        int start = this.items.size();
        this.items.addAll(items);
        this.mMovieNewsItems = movieNewsItem;
        this.isMovieNews = isMovieNews;
        this.shoulShowNextStory = shoulShowNextStory;
        // Announces only the appended range, so existing rows are not rebound.
        notifyContentItemRangeInserted(start, items.size());
        updateFooter();
    }

    /**
     * Same steps as the MovieNewsItem overload, but it stores the NewsItem array that the footer
     * reads when isMovieNews is false.
     */
    public void addAll(ArrayList<PhotoStoriesItem> items, NewsItem[] newsItem, boolean isMovieNews, boolean shoulShowNextStory) {
        int start = this.items.size();
        this.items.addAll(items);
        this.mNewsItems = newsItem;
        this.isMovieNews = isMovieNews;
        this.shoulShowNextStory = shoulShowNextStory;
        notifyContentItemRangeInserted(start, items.size());
        updateFooter();
    }

    @Override
    protected int getHeaderItemCount() {
        return headerCount;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    //The number of content items in the dataset
    @Override
    public int getContentItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Sets footerCount to 2 when the next-story row is wanted, otherwise to 1, and announces only
     * the footer positions that this adds or removes.
     */
    private void updateFooter() {
        // Example: going from 0 with the next story on inserts positions 0 and 1. Going from 2
        // with it off removes only position 1. Going from 1 to on inserts only position 1.
        int oldFooterCount = footerCount;
        if (shoulShowNextStory) {
            footerCount = 2;
            if (oldFooterCount == 0)
                notifyFooterItemInserted(0);
            if (oldFooterCount < 2)
                notifyFooterItemInserted(1);
        } else {
            footerCount = 1;
            if (oldFooterCount == 0)
                notifyFooterItemInserted(0);
            if (oldFooterCount == 2)
                notifyFooterItemRemoved(1);
        }

    }


    @Override
    protected int getFooterItemViewType(int position) {
        // Position 1 is always the next-story row, and that matches the check in
        // onBindFooterItemViewHolder.
        return position == 1 ? FOOTER_TYPE_NEXT_NEWS : super.getFooterItemViewType(position);
    }

    /**
     * Shows the single header row; headerCount becomes 1 and position 0 is announced as inserted,
     * or as changed when the header is already there.
     */
    public void setHeaderValue(String title, String time) {
        newTitle = title;
        this.time = time;
        if (headerCount == 1) {
            notifyHeaderItemChanged(0);
            return;
        }
        headerCount = 1;
        notifyHeaderItemInserted(0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView titleTextView;
        final TextView timeTextView;

        public TextView getTitleTextView() {
            return titleTextView;
        }

        public TextView getTimeTextView() {
            return timeTextView;
        }

        public HeaderViewHolder(View header) {
            super(header);
            titleTextView = (TextView) header.findViewById(R.id.tv_tittle);
            timeTextView = (TextView) header.findViewById(R.id.tv_subtittle);
        }
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTextView;

        private CaptionTextView timeTextView;
        private final GlideImageView imageView;

        public ContentViewHolder(View recipe) {
            super(recipe);
            titleTextView = (TextView) recipe.findViewById(R.id.tv_tittle);
            timeTextView = (CaptionTextView) recipe.findViewById(R.id.tv_subtittle);
            imageView = (GlideImageView) recipe.findViewById(R.id.im_poster);
        }

        public GlideImageView getImageView() {
            return imageView;
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }

        public CaptionTextView getTimeTextView() {
            return timeTextView;
        }
    }


    /**
     * An inner class so the click handler can reach the adapter's fragment.
     */
    public class FooterViewNewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nextNewsTitleTextView;
        LinearLayout nextNews;
        TextView tvNextStoryText;

        public FooterViewNewsHolder(View footerView) {
            super(footerView);

            nextNewsTitleTextView = (TextView) footerView.findViewById(R.id.nextNewsTitle);
            nextNews = (LinearLayout) footerView.findViewById(R.id.next_news);
            tvNextStoryText = (TextView) footerView.findViewById(R.id.next_story_text);

            // Only the next_news container listens for clicks. The fragment gets that view and can
            // tell it apart by its id.
            nextNews.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            fragment.onClick(v);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FooterViewHolder(View footerView) {
            super(footerView);
            // Both share buttons go to the same fragment handler, which can tell them apart by the
            // clicked view.
            footerView.findViewById(R.id.ib_facebook).setOnClickListener(this);
            footerView.findViewById(R.id.ib_twitter).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            fragment.onClick(v);
        }
    }

}
