/*
 * Shows a movie's photos in a three-column grid and opens a detail screen for the tapped photo.
 * The photo list, movie id and movie name are read from the fragment arguments in onCreate. A
 * broadcast receiver, registered for the whole onCreate–onDestroy span, can later replace that
 * list and refresh the adapter. onCreateView builds the grid and adapter and picks between the
 * grid and a no-photos notice. The receiver only stores the new list until onCreateView has built
 * the adapter, so the adapter always starts from the newest list received.
 */
package in.til.popkorn.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.activities.MoviePhotosDetailActivity;
import in.til.popkorn.ui.adapter.MoviePhotosAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;

import java.util.ArrayList;

public class MoviePhotosFragment extends Fragment implements OnRecycleViewItemListener {

    RecyclerView mMoviePhotosRecyclerView;
    GridLayoutManager mLayoutManager;
    Context mContext;
    ArrayList<Images> mImagesList;
    private MoviePhotosAdapter mAdapter;
    private TextView mTvNoPhotosAlert;
    private String mMovieId, mMovieName;
    private MoviesData mMoviesData;

    /**
     * Replaces the stored list with the one carried in the broadcast; a broadcast without that
     * extra sets it to null.
     */
    BroadcastReceiver mPhotosListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mImagesList = intent.getParcelableArrayListExtra("movie_photos_list");
            // Before onCreateView runs there is no adapter or grid to touch, so only the stored
            // list changes; onCreateView later hands that list to the new adapter.
            if (mAdapter == null) {
                return;
            }
            mAdapter.setMoviePhotosList(mImagesList);
            mAdapter.notifyDataSetChanged();
            // Only a non-empty list switches to the grid; an empty or missing list leaves
            // whichever views were visible before.
            if (mImagesList != null && mImagesList.size() > 0) {
                mMoviePhotosRecyclerView.setVisibility(View.VISIBLE);
                mTvNoPhotosAlert.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered and unregistered through getActivity() in onCreate and onDestroy, so the same
        // activity holds the registration and it stays live while the view is destroyed and
        // rebuilt.
        getActivity().registerReceiver(mPhotosListReceiver, new IntentFilter("event_movie_photos_videos"));

        mImagesList = getArguments().getParcelableArrayList("movie_photos_list");
        mMovieId = getArguments().getString("movie_id");
        mMovieName = getArguments().getString("movie_name");
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mPhotosListReceiver);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movie_videos, container, false);
        mTvNoPhotosAlert = (TextView) v.findViewById(R.id.tv_no_photo_video_alert);
        // The 3 is the column count of the grid.
        mLayoutManager = new GridLayoutManager(mContext, 3);
        mMoviePhotosRecyclerView = (RecyclerView) v.findViewById(R.id.rv_movie_videos);
        mMoviePhotosRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MoviePhotosAdapter(mContext, mImagesList);
        mAdapter.setListener(this);
        mMoviePhotosRecyclerView.setAdapter(mAdapter);

        // A null list leaves both views at their layout defaults; an empty list shows the notice
        // and hides the grid; any other list shows the grid.
        if (mImagesList != null) {
            if (mImagesList.size() == 0) {
                mTvNoPhotosAlert.setText(getString(R.string.no_photos_alert));
                mTvNoPhotosAlert.setVisibility(View.VISIBLE);
                mMoviePhotosRecyclerView.setVisibility(View.GONE);
            } else {
                mMoviePhotosRecyclerView.setVisibility(View.VISIBLE);
                mTvNoPhotosAlert.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent photoDetailIntent = new Intent();
        photoDetailIntent.putExtra("movie_photos_list", mImagesList);
        photoDetailIntent.putExtra("photo_list_position", position);
        photoDetailIntent.putExtra("movie_name", mMovieName);
        photoDetailIntent.putExtra("movie_id", mMovieId);

        photoDetailIntent.setComponent(new ComponentName(mContext, MoviePhotosDetailActivity.class));
        startActivity(photoDetailIntent);
    }
}
