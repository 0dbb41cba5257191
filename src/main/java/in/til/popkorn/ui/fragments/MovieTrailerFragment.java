/*
 * Shows one video thumbnail and plays the video when it is tapped. newInstance stores the video
 * id, movie id, screen name, movie name, video type and position in the arguments, and every later
 * step reads them back from there. onViewCreated loads a thumbnail URL built from the screen
 * density and video id, delaying it by 400 ms for position 1 while the IS_FIRST_IMAGE flag is set.
 * onClick sends a tracking event, then opens the YouTube app for YouTube-type videos when it is
 * installed and enabled, shows a status dialog when it is not, and sends every other type to
 * KalturaVideoActivity.
 */
package in.til.popkorn.ui.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.ui.activities.KalturaVideoActivity;
import app.home.section.ListNavigator;
import in.til.popkorn.ui.enuminterface.VideoType;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.ui.widget.dialogs.YoutubeStatusDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.utils.Utils;

public class MovieTrailerFragment extends Fragment implements View.OnClickListener {
    private final static String SCREEN_NAME = "SCREEN_NAME";
    private final static String VIDEO_ID = "VIDEO_ID";
    private final static String MOVIE_ID = "MOVIE_ID";
    private final static String MOVIE_NAME = "MOVIE_NAME";
    private final static String VIDEO_TYPE = "VIDEO_TYPE";
    /**
     * Static, so it is shared by all instances and overwritten by each onViewCreated; the delayed
     * load reads it when it runs.
     */
    private static float density;
    /**
     * Created when the fragment is constructed, bound to the Looper of that thread.
     */
    Handler handler = new Handler();

    public static MovieTrailerFragment newInstance(String videoId, String movieId, String screenName, int Position, String movieName, String videoType) {

        MovieTrailerFragment fragment = new MovieTrailerFragment();

        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoId);
        args.putString(MOVIE_ID, movieId);
        args.putString(SCREEN_NAME, screenName);
        args.putString(MOVIE_NAME, movieName);
        args.putString(VIDEO_TYPE, videoType);
        // Stored under a literal key rather than a constant; onViewCreated compares it with 1.
        args.putInt("position", Position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_movie_youtube_thumbnail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(this);

        final GlideImageView glideImageView = (GlideImageView) view.findViewById(R.id.im_youtube_thumb);
        density = getResources().getDisplayMetrics().density;

        // the first thumbnail is loaded with a short delay, only once
        if (getArguments().getInt("position") == 1 && BBApplication.getBooleanValue("IS_FIRST_IMAGE")) {
            // The flag is cleared before the delayed load is posted, so later position-1 instances
            // load at once until the flag is set true again.
            BBApplication.putBooleanValue("IS_FIRST_IMAGE", false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the load if the fragment has lost its activity during the 400 ms
                        // delay; any exception from the load is ignored.
                        if (getActivity() != null) {
                            glideImageView.loadDetailUrlNews(Utils.getYoutubeUrl(density, getArguments().getString(VIDEO_ID)));
                        }
                    } catch (Exception e) {

                    }
                }
            }, 400);
        } else {
            glideImageView.loadDetailUrlNews(Utils.getYoutubeUrl(density, getArguments().getString(VIDEO_ID)));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when no video id was given.
        if (getArguments().getString(VIDEO_ID) != null) {
            TrackingHelper.sendScreenEvents(getActivity(), getArguments().getString(SCREEN_NAME), "VideosVideos Trailer", "Video_Play", getArguments().getString(MOVIE_NAME), Long.valueOf("1"));

            String videoType = getArguments().getString(VIDEO_TYPE);
            // Case-insensitive match against the enum name, so "YouTube" and "youtube" both take
            // this branch.
            if (videoType != null && videoType.toLowerCase().equals(VideoType.YOUTUBE.name().toLowerCase())) {
                if (Utils.isPackageInstalled("com.google.android.youtube", v.getContext())) {
                    if (Utils.isPackageEnabled("com.google.android.youtube", v.getContext())) {
                        ListNavigator.openYouTube(v.getContext(), getArguments().getString(VIDEO_ID), null);
                        // The movie id must be a decimal number string, since Long.valueOf parses
                        // it here, after YouTube has already been opened.
                        TrackingHelper.sendScreenEvents(getActivity(), SCREEN_NAME, "AnTrailers", "TrailerPlayed", "Trailers", Long.valueOf(getArguments().getString(MOVIE_ID)));
                    } else {
                        // Dialog argument 1 is used when the app is installed but disabled, and 0
                        // when it is not installed.
                        YoutubeStatusDialog youtubeStatusDialog = YoutubeStatusDialog.newInstance(1);
                        youtubeStatusDialog.setCancelable(true);
                        // The cast requires the view's context to be a FragmentActivity.
                        youtubeStatusDialog.show(((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction(), null);
                    }
                } else {
                    YoutubeStatusDialog youtubeStatusDialog = YoutubeStatusDialog.newInstance(0);
                    youtubeStatusDialog.setCancelable(true);
                    youtubeStatusDialog.show(((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction(), null);
                }
            } else {
                // Intent on kaltura solution activity handler
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getContext(), KalturaVideoActivity.class));
                // The video id is passed to the player activity under the "videoUri" extra.
                intent.putExtra("videoUri", getArguments().getString(VIDEO_ID));
                startActivity(intent);
            }
        }
    }
}
