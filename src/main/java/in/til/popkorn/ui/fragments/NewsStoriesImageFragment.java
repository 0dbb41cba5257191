/*
 * The two factories store either a ready image URL or a news image id, plus a pixel height, in the
 * arguments. onCreateView builds a center-cropped GlideImageView at that height. If no URL was
 * stored, it asks Utils.getNewsPhotoImageUrl for one using the image id, the screen density and
 * the screen width. A tap on the image is sent to the parent fragment only if that parent
 * implements OnVideoPlayListener.
 */
package in.til.popkorn.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import in.til.popkorn.model.newdetail.Image;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.Utils;

/**
 * One page of a story's image pager: the image, by URL or by news image id, at the given height.
 * A tap is passed to the parent fragment when it plays the story's video.
 */
public class NewsStoriesImageFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_IMAGE_ID = "image_id";
    private static final String ARG_HEIGHT = "height";

    /**
     * This is implemented by the fragment that hosts the pager, so it can start the story's video
     * when a page is tapped.
     */
    public interface OnVideoPlayListener {
        void onVideoClick();
    }

    /**
     * The image must not be null; if its URL is null, onCreateView falls back to the id path,
     * where no id was stored.
     */
    public static NewsStoriesImageFragment newInstance(Image image, int height) {
        NewsStoriesImageFragment fragment = new NewsStoriesImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, image.getUrl());
        args.putInt(ARG_HEIGHT, height);
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsStoriesImageFragment newInstance(String imageId, int height) {
        NewsStoriesImageFragment fragment = new NewsStoriesImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageId);
        args.putInt(ARG_HEIGHT, height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GlideImageView imageView = new GlideImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing height reads as 0, which becomes WRAP_CONTENT; for example, 600 gives a
        // 600-pixel-high view.
        int height = getArguments().getInt(ARG_HEIGHT);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        String url = getArguments().getString(ARG_URL);
        // A URL argument takes priority, and the id is used only when no URL was stored.
        if (url == null) {
            float density = getResources().getDisplayMetrics().density;
            url = Utils.getNewsPhotoImageUrl(density, getArguments().getString(ARG_IMAGE_ID), getResources().getDisplayMetrics().widthPixels);
        }
        imageView.loadDetailUrlNews(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fragment is hosted directly by an activity, getParentFragment is null,
                // the instanceof check fails, and the tap is ignored.
                if (getParentFragment() instanceof OnVideoPlayListener) {
                    ((OnVideoPlayListener) getParentFragment()).onVideoClick();
                }
            }
        });
        return imageView;
    }
}
