/*
 * Feeds a ViewPager with one page per movie image, each inflated from a layout and filled by Glide
 * with a center-cropped photo. instantiateItem adds the page to the container and returns that
 * same view as the page key. isViewFromObject compares that key by identity, and destroyItem casts
 * it back to a View to remove it. Because getItemPosition always answers POSITION_NONE, every page
 * is rebuilt whenever the pager is notified of a data change.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;

import java.util.ArrayList;

/**
 * This class is used to to showSectionData photo popup for movie .
 */
public class MoviePhotosDetailAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Images> mImageList;

    public MoviePhotosDetailAdapter(Context context, ArrayList<Images> imagesArrayList) {
        mContext = context;
        mImageList = imagesArrayList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LinearLayout photoLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_movie_photo_detail, container, false);
        final ImageView photoImageView = (ImageView) photoLayout.findViewById(R.id.iv_movie_photo_detail);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The width is multiplied before dividing to keep precision: for 1080 pixels, 1080 * 13 /
        // 20 = 702 pixels of height.
        int height = (screenWidth * 13) / 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        photoImageView.setLayoutParams(layoutParams);
        // The load is posted to the view's message queue, so it runs after instantiateItem
        // returns, and mImageList.get(position) is read only when the runnable runs.
        photoImageView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext)
                        .load(mImageList.get(position).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.placeholdernew)
                        .error(R.drawable.placeholdernew)
                        .into(photoImageView);
            }
        });
        container.addView(photoLayout);
        return photoLayout;
    }

}
