/*
 * Opens on the video named in the launching Intent's extras and shows its title, plus a YouTube
 * thumbnail for non-Kaltura videos; a tap plays it through KalturaVideoActivity or the YouTube
 * opener. When a movie id is present, one GET of the movie's details fills the list below with
 * that movie's other videos. If the Intent gave no movie name, the same response supplies it for
 * the toolbar and the header. Tapping a listed video calls showVideo again, which replaces the
 * shared mVideoUrl and mIsKalturaVideo that play reads. onDestroy asks for the pending request to
 * be cancelled by its tag.
 */
package in.til.popkorn.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.List;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.adapter.VideoListAdapter;
import in.til.popkorn.ui.enuminterface.OnVideoClickListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;
import volley.extra.VolleySingleton;

import app.home.section.ListNavigator;

/**
 * A video or trailer: its thumbnail (a tap plays it) and title, then the movie's other videos,
 * fetched with the movie's details; the header row leads to the movie.
 */
public class FVDetailActivity extends BaseActivity implements OnVideoClickListener {

    private String mMovieId;
    private String mMovieName;
    /**
     * The current video's address or YouTube id: the value play opens and the filename that
     * deliverResponse leaves out of the fetched list.
     */
    private String mVideoUrl;
    /**
     * Chooses the player in play; a tapped list video always resets it to false.
     */
    private boolean mIsKalturaVideo;
    private VideoListAdapter mAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_fv_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent; the name can be filled in later from the movie details.
        mMovieId = getIntent().getStringExtra("movie_id");
        mMovieName = getIntent().getStringExtra("movie_name");
        setNavigationIcon(R.drawable.ic_arrow_back);
        setToolBarTitle(mMovieName);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_more_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoListAdapter(this);
        // Starts with an empty list, which is replaced once deliverResponse has the movie's
        // videos.
        mAdapter.setVideoList(new ArrayList<Video>());
        mAdapter.setVideoItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        showVideo(getIntent().getStringExtra("video_url"), getIntent().getStringExtra("video_title"),
                getIntent().getBooleanExtra("is_kaltura_video", false));
        // With no movie id there is no detail request, so the list stays empty.
        if (mMovieId != null) {
            requestMoreVideos();
        }
    }

    private void showVideo(String videoUrl, String title, boolean isKalturaVideo) {
        mVideoUrl = videoUrl;
        mIsKalturaVideo = isKalturaVideo;
        ((TextView) findViewById(R.id.tv_video_title)).setText(title);
        GlideImageView thumb = (GlideImageView) findViewById(R.id.iv_video_thumb);
        // Kaltura videos get no thumbnail here. For other videos, the url is passed with the
        // screen density to Utils.getYoutubeUrl to build the image address.
        if (!isKalturaVideo && videoUrl != null) {
            thumb.loadDetailUrlNews(Utils.getYoutubeUrl(getResources().getDisplayMetrics().density, videoUrl));
        }
        // The listener is set again on each call but only reads the fields when tapped, so a later
        // showVideo changes what the same tap plays.
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    private void play() {
        // With no url from the Intent or the list item, a tap does nothing.
        if (mVideoUrl == null) {
            return;
        }
        if (mIsKalturaVideo) {
            Intent intent = new Intent();
            // The url is passed to KalturaVideoActivity as the videoUri extra.
            intent.setComponent(new ComponentName(this, KalturaVideoActivity.class));
            intent.putExtra("videoUri", mVideoUrl);
            startActivity(intent);
        } else {
            ListNavigator.openYouTube(this, mVideoUrl, null);
        }
    }

    private void requestMoreVideos() {
        Request<MoviesData> request = new Request<MoviesData>(Request.Method.GET,
                APIEndPoint.MOVIES_DETAIL_API + mMovieId + "?isKaltura=1" + APIEndPoint.getSelectedCity(), null) {
            @Override
            protected Response<MoviesData> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body with the platform default charset and maps it with GsonUtil;
                // the response's cache headers go with the result to Volley.
                return Response.success(GsonUtil.mapFromJSON(new String(response.data), MoviesData.class),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(MoviesData response) {
                // The videos list passes no movie_name; the movie's details name it.
                if (response != null && mMovieName == null) {
                    mMovieName = response.getMovie_name();
                    setToolBarTitle(mMovieName);
                    // Redraws item 0 so the list's first row can show the name just learned.
                    mAdapter.notifyItemChanged(0);
                }
                // Stops when the body did not parse or has no media or videos, leaving the list as
                // it was.
                if (response == null || response.getMedia() == null || response.getMedia().getVideos() == null) {
                    return;
                }
                List<Video> others = new ArrayList<>();
                for (Video video : response.getMedia().getVideos()) {
                    // Leaves out videos with no filename and the one already shown at the top. For
                    // example, if mVideoUrl is abc and the movie has abc, def and a null filename,
                    // only def is listed.
                    if (video.getFilename() != null && !video.getFilename().equals(mVideoUrl)) {
                        others.add(video);
                    }
                }
                mAdapter.setVideoList(others);
                // The whole list is replaced, so a full refresh is signalled rather than changes
                // to single items.
                mAdapter.notifyDataSetChanged();
            }
        };
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.MOVIE_DETAIL);
    }

    /** Fills the list's header: "more videos" and the way to the movie. */
    public void setAdapterHeader(VideoListAdapter.VideoViewHeaderHolder holder) {
        holder.getTv_more_videos().setText("More videos");
        // With no movie id there is no movie to open, so the link row is hidden.
        if (mMovieId == null) {
            holder.getLl_go_to_movie().setVisibility(View.GONE);
            return;
        }
        // mMovieName may still be null here if the details have not arrived yet.
        holder.getTv_go_to_movie().setText(mMovieName);
        holder.getLl_go_to_movie().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the fields when tapped, so a name learned after the header was
                // drawn is still passed on.
                Intent intent = new Intent(FVDetailActivity.this, MovieDetailActivity.class);
                intent.putExtra("movie_id", mMovieId);
                intent.putExtra("movie_name", mMovieName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnVideoItemClicked(Video video) {
        // List videos are always opened as non-Kaltura, with the filename as the url and the
        // description as the title. The list is not filtered again, so the video shown before
        // stays out of it and the newly shown one stays in.
        showVideo(video.getFilename(), video.getDescription(), false);
    }

    @Override
    protected void onDestroy() {
        // Asks the singleton to cancel under MOVIE_DETAIL, the tag requestMoreVideos queued with,
        // before the activity goes away.
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
        super.onDestroy();
    }
}
