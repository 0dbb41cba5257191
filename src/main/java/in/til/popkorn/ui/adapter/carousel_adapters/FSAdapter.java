/*
 * Builds the pages of a carousel ViewPager from a list of FSObj entries, one page per entry. Each
 * page inflates a shared layout, then reveals and fills one sub-layout chosen by the entry's type
 * string: video, news, review or contest. Optional fields are parsed from the entry's JSON extra
 * info, and a movie portrait is loaded separately. Two regions of each page carry the page
 * position as a tag, and taps on them reach the listener set with setFSCarouselClickListener as
 * region 0 or 1.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.carousel.ExtraInfoContestCarouselData;
import in.til.popkorn.model.carousel.ExtraInfoNewsCarouselData;
import in.til.popkorn.model.carousel.ExtraInfoReviewCarouselData;
import in.til.popkorn.model.carousel.FSObj;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.ui.enuminterface.OnFSCarouselClickListener;
import in.til.popkorn.util.PicassoTrustAll;
import in.til.popkorn.util.gson.GsonUtil;

import java.util.ArrayList;

public class FSAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Must be set before any page is tapped, because onClick calls it directly.
     */
    OnFSCarouselClickListener listener;
    /**
     * These fields hold only the regions of the most recently instantiated page, since each
     * instantiateItem call overwrites them. Earlier pages cannot be reached through them.
     */
    private LinearLayout mCarouselLeftLayout;
    private RelativeLayout mCarouselRightLayout;
    private ArrayList<FSObj> mScrollingFSAdapterArrayList = new ArrayList<>();
    private final Context mContext;

    public FSAdapter(Context context, ArrayList<FSObj> scrollingFSAdapterArrayList) {
        this.mContext = context;
        this.mScrollingFSAdapterArrayList = scrollingFSAdapterArrayList;

    }

    public void setFSCarouselClickListener(OnFSCarouselClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mScrollingFSAdapterArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is a plain equality
        // check.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FSObj fsObj = mScrollingFSAdapterArrayList.get(position);

        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_item_fs, container, false);

        // Both clickable regions store the page position as an Integer tag, which onClick reads
        // back to tell which entry was tapped.
        mCarouselLeftLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
        mCarouselLeftLayout.setOnClickListener(this);
        mCarouselLeftLayout.setTag(new Integer(position));

        mCarouselRightLayout = (RelativeLayout) view.findViewById(R.id.ll_movie);
        mCarouselRightLayout.setOnClickListener(this);
        mCarouselRightLayout.setTag(new Integer(position));

        TextView mMovieName;
        ImageView mBgImage;
        TextView mBottomTitleText;
        ImageView mBottomTitle;
        // Matching on the type is exact and case-sensitive. Any unlisted type falls to the default
        // branch, which reveals no sub-layout.
        switch (fsObj.getType()) {
            case "video":
                View videoLayout = view.findViewById(R.id.layout_item_scrolling_fs_video);
                videoLayout.setVisibility(View.VISIBLE);

                mMovieName = (TextView) view.findViewById(R.id.tv_bottom_title);
                mMovieName.setText(fsObj.getTitle());

                mBgImage = (ImageView) view.findViewById(R.id.iv_bg_video);
                mBottomTitle = (ImageView) view.findViewById(R.id.iv_bottom_title);
                // The video variant shows only the title text, so the bottom title image is
                // hidden.
                mBottomTitle.setVisibility(View.GONE);
                PicassoTrustAll.getInstance(mContext)
                        .load(fsObj.getImage())
                        .into(mBgImage);
                break;
            case "news":
                View newsLayout = view.findViewById(R.id.layout_item_scrolling_fs_news);
                newsLayout.setVisibility(View.VISIBLE);

                mMovieName = (TextView) view.findViewById(R.id.tv_news_header);
                mMovieName.setText(Html.fromHtml(fsObj.getTitle()));

                ExtraInfoNewsCarouselData newsCarouselData = null;
                // A parse failure is ignored and leaves newsCarouselData null.
                try {
                    newsCarouselData = GsonUtil.mapFromJSON(fsObj.getExtraInfo(), ExtraInfoNewsCarouselData.class);
                } catch (Exception e) {

                }

                mMovieName = (TextView) view.findViewById(R.id.tv_author);
                mMovieName.setText("Jordan Avery");

                mBgImage = (ImageView) view.findViewById(R.id.iv_bg_news);
                PicassoTrustAll.getInstance(mContext)
                        .load(fsObj.getImage())
                        .into(mBgImage);

                mBottomTitleText = (TextView) view.findViewById(R.id.tv_bottom_title);
                mBottomTitleText.setText(mContext.getString(R.string.fs_carousel_bottom_title_news));
                break;
            case "review":
                View reviewLayout = view.findViewById(R.id.layout_item_scrolling_fs_review);
                reviewLayout.setVisibility(View.VISIBLE);

                ExtraInfoReviewCarouselData reviewCarouselData = null;
                // Every review field is set inside this one try. A parse failure or a missing
                // movie therefore skips the rest of the review fields, while the background image
                // and bottom title below are still set.
                try {
                    reviewCarouselData = GsonUtil.mapFromJSON(fsObj.getExtraInfo(), ExtraInfoReviewCarouselData.class);
                    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar_review);
                    ratingBar.setRating(reviewCarouselData.getStarRating());
                    // The numeric label is filled only for a positive rating, formatted to one
                    // decimal place with the default locale, so 3.75 shows as 3.8.
                    if (reviewCarouselData.getStarRating() > 0) {
                        TextView ratingCount = (TextView) view.findViewById(R.id.tv_review_rating_count);
                        ratingCount.setText(String.format("%.1f", reviewCarouselData.getStarRating()));
                    }
                    TextView movieName = (TextView) view.findViewById(R.id.tv_movie_name);
                    movieName.setText(fsObj.getMovie().getMovie_name());
                } catch (Exception e) {
                }

                mBgImage = (ImageView) view.findViewById(R.id.iv_bg_review);
                PicassoTrustAll.getInstance(mContext)
                        .load(fsObj.getImage())
                        .into(mBgImage);

                mBottomTitleText = (TextView) view.findViewById(R.id.tv_bottom_title);
                mBottomTitleText.setText(mContext.getString(R.string.fs_carousel_bottom_title_review));
                break;
            case "contest":
                View contestLayout = view.findViewById(R.id.layout_item_scrolling_fs_contest);
                contestLayout.setVisibility(View.VISIBLE);

                ExtraInfoContestCarouselData contestCarouselData = null;
                try {
                    contestCarouselData = GsonUtil.mapFromJSON(fsObj.getExtraInfo(), ExtraInfoContestCarouselData.class);

                    TextView contestText = (TextView) view.findViewById(R.id.tv_contest_header);
                    contestText.setText(fsObj.getTitle());

                    // highlight the two day numbers in the display date
                    SpannableString s = new SpannableString(contestCarouselData.getDisplayDate());
                    // setSpan throws if the display date is shorter than 8 characters. The catch
                    // below then swallows the error, and the date view stays unset while the
                    // header text is already filled.
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new RelativeSizeSpan(1.5F), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new RelativeSizeSpan(1.5F), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView tvContestDate = (TextView) view.findViewById(R.id.tv_contest_dates);
                    tvContestDate.setText(s);
                } catch (Exception e) {

                }
                // Contest is the only type that skips the background load when the image URL is
                // null or empty.
                if (!TextUtils.isEmpty(fsObj.getImage())) {
                    mBgImage = (ImageView) view.findViewById(R.id.iv_bg_contest);
                    PicassoTrustAll.getInstance(mContext)
                            .load(fsObj.getImage())
                            .into(mBgImage);
                }

                mBottomTitleText = (TextView) view.findViewById(R.id.tv_bottom_title);
                mBottomTitleText.setText(mContext.getString(R.string.fs_carousel_bottom_title_contest));
                break;
            default:
                break;
        }

        // Loads the first portrait of the entry's movie into the shared movie image. A missing
        // movie or media, or an empty portrait list, throws here, and the error is ignored,
        // leaving that image unset.
        try {
            mBgImage = (ImageView) view.findViewById(R.id.iv_movie_bg);
            PicassoTrustAll.getInstance(mContext)
                    .load(fsObj.getMovie().getMedia().getPortraits().get(0).getUrl())
                    .into(mBgImage);
        } catch (Exception e) {
        }

        ((ViewPager) container).addView(view);
        // The returned view is the key that isViewFromObject matches and destroyItem removes from
        // the container.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // A tap on ll_bg reports region 0 and a tap on ll_movie reports region 1, each with the
        // page position from the view's tag. Other ids are ignored.
        switch (view.getId()) {
            case R.id.ll_bg:
                listener.OnFSCarouselItemClick(0, (Integer) view.getTag());
                break;
            case R.id.ll_movie:
                listener.OnFSCarouselItemClick(1, (Integer) view.getTag());
                break;
        }
    }


}
