/*
 * Pages through a list of Video items in a ViewPager, inflating one thumbnail view per page and
 * loading its image with Glide. The list is supplied with setPagerList after construction, and
 * getCount treats a null list as empty. instantiateItem adds each page view to the container and
 * destroyItem removes it, with the view itself serving as the page key.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.Utils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the screen's densityDpi, read once at construction and passed in when building
     * thumbnail URLs.
     */
    float density;

    public ViewPagerAdapter(Context pContext) {
        mContext = pContext;
        mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        density = mContext.getResources().getDisplayMetrics()
                .densityDpi;

    }

    List<Video> videoList;

    public void setPagerList(List<Video> pagerList) {
        videoList = pagerList;
    }

    @Override
    public int getCount() {

        return (videoList == null) ? 0 : videoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, so a list set through setPagerList is shown.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = null;

        // Any failure while building the page is printed and swallowed. The method then returns
        // whatever view was inflated, or null if inflation failed, and that view may never have
        // been added to the container.
        try {
            itemView = mInflater.inflate(
                    R.layout.item_youtube_thumbnail, null);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            Video video = videoList.get(position);

            GlideImageView thumbnailImage = (GlideImageView) itemView.findViewById(R.id.im_youtube_thumb);
            String thumbUrl = Utils.getYoutubeUrl(density, video.getFilename());
            itemView.setTag(video.getFilename());
            Glide.with(mContext).asBitmap()
                    .load(thumbUrl)
                    .centerCrop()
                    .into(thumbnailImage);

            itemView.setFocusable(true);
            itemView.setClickable(true);
            container.addView(itemView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //remove the view from current position
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((View) object);
    }
}
