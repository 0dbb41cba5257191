/*
 * Full-screen photo gallery for one movie. The movie name, movie id, list of Images and starting
 * position come from the intent and are paged through MoviePhotosDetailAdapter. An "N of M" label
 * and mCurrentPos follow page changes. A Share menu item sends a text link built from the movie id
 * and the current image's id, and a toast warns at start when there is no network.
 */
package in.til.popkorn.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.ui.adapter.MoviePhotosDetailAdapter;
import in.til.popkorn.util.network.ConnectivityUtils;

import java.util.ArrayList;

public class MoviePhotosDetailActivity extends  BaseActivity  implements ViewPager.OnPageChangeListener {
    private MoviePhotosDetailAdapter mAdapter;
    private ViewPager mPhotoDetailPager;
    private int mInitialPos;
    private ArrayList<Images> mImageList;
    private String mMovieName;
    private String mMovieId;
    private TextView mPhotoIndexView;
    private int mCurrentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMovieName = getIntent().getStringExtra("movie_name");
        mMovieId = getIntent().getStringExtra("movie_id");
        // The list must be non-null, because its size is read below without a check.
        mImageList = getIntent().getParcelableArrayListExtra("movie_photos_list");

        mPhotoDetailPager = (ViewPager)findViewById(R.id.viewpager);
        mPhotoIndexView = (TextView)findViewById(R.id.tv_photo_index);


        mAdapter = new MoviePhotosDetailAdapter(this, mImageList);
        mPhotoDetailPager.setAdapter(mAdapter);
        mPhotoDetailPager.addOnPageChangeListener(MoviePhotosDetailActivity.this);
        // Defaults to 0. With a start position of 2 and five images, the label reads "3 of 5".
        mInitialPos = getIntent().getIntExtra("photo_list_position", 0);
        // Set directly, so that Share uses the right image even if no page-change callback follows
        // setCurrentItem.
        mCurrentPos = mInitialPos;
        mPhotoIndexView.setText((mInitialPos + 1) + " of " + mImageList.size());
        mPhotoDetailPager.setCurrentItem(mInitialPos);

        setToolBarTitle(mMovieName);
        setNavigationIcon(R.drawable.ic_arrow_back);
        if(!ConnectivityUtils.isNetworkEnabled(this))
            Toast.makeText(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
    }
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_photos_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with id 4, but onOptionsItemSelected identifies it by its title.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 4, Menu.NONE, "Share").setIcon(R.drawable.ic_action_social_share), MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title is compared without regard to case, and a null title is skipped.
        if (item.getTitle() != null
                && item.getTitle().toString().equalsIgnoreCase("Share")) {
            try {
                Intent msg = new Intent(android.content.Intent.ACTION_SEND);
                msg.setType("text/plain");
                // The link uses the image at mCurrentPos. Any exception while building or starting
                // the share is printed and the screen stays open.
                msg.putExtra(android.content.Intent.EXTRA_TEXT, String.format("https://www.movies.example/movies/%s-photo-gallery/%s", mMovieId, mImageList.get(mCurrentPos).getId()));
                startActivity(Intent.createChooser(msg, getString(R.string.share)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Every item, Share included, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is one-based: page index 0 shows "1 of M". mCurrentPos keeps the zero-based
        // index for Share.
        mPhotoIndexView.setText((position + 1) + " of "+mImageList.size());
        mCurrentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
