/*
 * Shows a movie's videos in a vertical list, starting from the list, movie id, name and guid
 * passed in the arguments. A broadcast receiver registered in onCreate for
 * "event_movie_photos_videos" later replaces the list in the adapter and shows it when it is
 * non-empty. An empty list shows the no-videos alert instead of the list.
 */
package in.til.popkorn.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.adapter.MovieVideosAdapter;

import java.util.ArrayList;

public class MovieVideosFragment extends Fragment {
    RecyclerView mMovieVideosRecyclerView;
    ArrayList<Video> mVideosList;
    LinearLayoutManager mLayoutManager;
    private MovieVideosAdapter mAdapter;
    private TextView mTvNoVideosAlert;
    private String mMovieId;
    Context mContext;
    private String mMovieName;
    private String mMovieGuid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity before any view exists, so a broadcast can arrive before
        // onCreateView; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(mVideoListReceiver, new IntentFilter("event_movie_photos_videos"));
        mVideosList = getArguments().getParcelableArrayList("movie_videos_list");
        mMovieId = getArguments().getString("movie_id");
        mMovieName = getArguments().getString("movie_name");
        mMovieGuid = getArguments().getString("movieGuid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movie_videos, container, false);
        mTvNoVideosAlert = (TextView) rootView.findViewById(R.id.tv_no_photo_video_alert);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMovieVideosRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_movie_videos);
        mMovieVideosRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MovieVideosAdapter(mContext, mVideosList, mMovieId, mMovieName, mMovieGuid);
        // The adapter orders the videos by time before it is attached.
        mAdapter.sortByTime();
        mMovieVideosRecyclerView.setAdapter(mAdapter);

        // A null list changes neither view, so both keep their layout visibility.
        if (mVideosList != null) {
            if (mVideosList.size() == 0) {
                mTvNoVideosAlert.setText(getString(R.string.no_videos_alert));
                mTvNoVideosAlert.setVisibility(View.VISIBLE);
                mMovieVideosRecyclerView.setVisibility(View.GONE);
            } else {
                mMovieVideosRecyclerView.setVisibility(View.VISIBLE);
                mTvNoVideosAlert.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    BroadcastReceiver mVideoListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mVideosList = intent.getParcelableArrayListExtra("movie_videos_list");
            // Before onCreateView there is no adapter; the new list is kept in mVideosList and
            // used when the adapter is created.
            if (mAdapter == null) {
                return;
            }
            mAdapter.setMovieVideosList(mVideosList);
            mAdapter.notifyDataSetChanged();
            // Only a non-empty list switches from the alert to the list; an empty or null
            // broadcast leaves the current visibility.
            if (mVideosList != null && mVideosList.size() > 0) {
                mMovieVideosRecyclerView.setVisibility(View.VISIBLE);
                mTvNoVideosAlert.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mVideoListReceiver);
        super.onDestroy();
    }
}
