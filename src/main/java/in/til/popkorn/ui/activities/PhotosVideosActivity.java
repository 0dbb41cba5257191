/*
 * Shows a movie's videos and photos in a tabbed ViewPager. When opened from a link, it takes the
 * movie id from the link path, builds the adapter with an empty video list and no photos, and
 * requests the movie detail API. When the response arrives, it sets the title and broadcasts the
 * videos and photos under the action "event_movie_photos_videos". Otherwise the lists, ids, name
 * and starting tab all come from extras. The inner request class parses into and delivers through
 * the activity's mMoviesData.
 */
package in.til.popkorn.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.adapter.PhotosVideosAdapter;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.util.ArrayList;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

public class PhotosVideosActivity extends BaseActivity implements Response.ErrorListener{

    private TabLayout tabLayout;
    PhotosVideosAdapter mAdapter;
    ViewPager mPhotosVideosPager;
    private MoviesData mMoviesData;
    ArrayList<Video> mVideoList;
    ArrayList<Images> mGalleryImages;
    private String mMovieGuid, mMovieId, mMovieName;
    /**
     * Index of the tab to open. It stays 0 for link launches.
     */
    private int mTabPosition = 0;

    @Override
    protected int getContentViewLayoutId(){
        return R.layout.activity_photos_videos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

        mVideoList = new ArrayList<>();
        mGalleryImages = new ArrayList<>();
        tabLayout = (TabLayout)findViewById(R.id.tabs);
        Intent i = getIntent();
        if(i.getAction()!= null && i.getAction().equals("android.intent.action.VIEW")){
            // The movie id is the part of the link path after the last dash.
            String path = i.getData() != null ? i.getData().getPath() : null;
            if (path != null) {
                // For example, the path "/movies/some-title-1234" gives "1234". A path with no
                // dash gives the whole path, because lastIndexOf returns -1.
                mMovieId = path.substring(path.lastIndexOf("-") + 1);
            }
            // mMovieName is still null here, so the toolbar title stays empty until
            // deliverResponse sets it.
            mAdapter = new PhotosVideosAdapter(getSupportFragmentManager(), PhotosVideosActivity.this, mMovieId, mMovieName,null, mVideoList, null);
            hitMovieInfoApi();
        }else {


            mTabPosition = getIntent().getIntExtra("tab_selected_position", 0);
            // These replace the empty lists created above. Either may be null if its extra is
            // absent.
            mVideoList = getIntent().getParcelableArrayListExtra("movie_videos_list");
            mGalleryImages = getIntent().getParcelableArrayListExtra("movie_photos_list");
            mMovieGuid = getIntent().getStringExtra("movieGuid");
            mMovieId = getIntent().getStringExtra("movie_id");
            mMovieName = getIntent().getStringExtra("movie_name");
            mAdapter = new PhotosVideosAdapter(getSupportFragmentManager(), PhotosVideosActivity.this, mMovieId, mMovieName, mMovieGuid, mVideoList, mGalleryImages);
        }
        // Runs for both launch paths. The pager is then set up once, with whichever adapter was
        // built.
        setToolBarTitle(mMovieName);
            mPhotosVideosPager = (ViewPager) findViewById(R.id.photos_videos_pager);
            mPhotosVideosPager.setAdapter(mAdapter);
            mPhotosVideosPager.setCurrentItem(mTabPosition);
            tabLayout.setupWithViewPager(mPhotosVideosPager);
            tabLayout.setVisibility(View.VISIBLE);

    }


    private void hitMovieInfoApi() {
        // Method 0 is a Volley GET. The URL is the detail endpoint, then the movie id, then
        // "?isKaltura=1", then the selected-city suffix.
        MovieDetailRequest request = new MovieDetailRequest(0, APIEndPoint.MOVIES_DETAIL_API+ mMovieId + "?isKaltura=1"+ APIEndPoint.getSelectedCity(), this);
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.MOVIE_DETAIL);
    }


    /**
     * Errors are not shown to the user. The pager keeps the lists it was built with.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }


    /**
     * Declared as an inner class so it can write mMoviesData and call setToolBarTitle and
     * sendBroadcast on the activity.
     */
    private class MovieDetailRequest extends Request<MoviesData> {

        public MovieDetailRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
            // Responses are cached using the cache entry built from the response headers in
            // parseNetworkResponse.
            setShouldCache(true);
        }

        @Override
        protected Response<MoviesData> parseNetworkResponse(NetworkResponse response) {
            // Decodes the body with the platform default charset.
            String mString = new String(response.data);
            // Removes these exact empty-array entries, each with its trailing comma, before
            // mapping. The text only matches this exact spacing and only when a comma follows.
            mString = mString.replace("\"upvoted_user_review\":[],", "");
            mString = mString.replace("\"castsArr\":[],", "");
            try {
                if (mString != null) {
                    MoviesData moviesData = GsonUtil.mapFromJSON(mString, MoviesData.class);
                    // Malformed JSON maps to null; it is reported as an error, not delivered.
                    if (moviesData == null) {
                        return Response.error(new VolleyError("Parsing Error"));
                    }
                    // Volley runs this on a worker thread. deliverResponse then runs on the main
                    // thread and assigns the same field again.
                    mMoviesData = moviesData;
                } else {
                    return Response.error(new VolleyError("Parsing Error"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return Response.error(new VolleyError("Parsing Error"));
            }

            return Response.success(mMoviesData,
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(MoviesData response) {

            mMoviesData = response;

            // Replaces the null title set in onCreate for link launches.
            setToolBarTitle(mMoviesData.getMovie_name());
            Intent i = new Intent();
            // The extra keys match the ones this activity reads in its extras path, so a receiver
            // can read the broadcast the same way.
            i.putParcelableArrayListExtra("movie_videos_list", (ArrayList<? extends Parcelable>) mMoviesData.getMedia().getVideos());
            i.putParcelableArrayListExtra("movie_photos_list", (ArrayList<? extends Parcelable>) mMoviesData.getMedia().getGallery_images());
            i.setAction("event_movie_photos_videos");
            sendBroadcast(i);
        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
        }
    }

    /**
     * Returns the last parsed movie data whatever the argument is. It is null until a detail
     * response has been parsed.
     */
    public MoviesData getMovieData(MoviesData moviesData){
        return mMoviesData;
    }
}
