/*
 * Holds typed references to every child of one inflated video-player layout, so callers need not
 * search the hierarchy again. inflate builds the layout from a resource and passes its root to
 * bind; a caller that already has the root can call bind directly. bind checks each required child
 * in a fixed order, casts the root itself to the player view type, and throws on the first absent
 * child. So a binding only exists when every view was found. All fields are final and are set once
 * by the private constructor.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.slikeplayer.BriefInlineVideoPlayerView;
import com.sybezo.imageloader.imageview.TOIImageView;

import in.slike.player.ui.BriefInlinePlayerControl;

public final class BriefVideoPlayerBinding {
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final BriefInlinePlayerControl playerControl;

    @NonNull
    public final RelativeLayout controlsLayout;

    @NonNull
    public final FrameLayout overlayLayout;

    @NonNull
    public final AppCompatImageView playIcon;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final TOIImageView thumbnailView;

    /**
     * bind passes the same root object here and to videoPlayer, so this private field and the
     * public one always refer to a single view.
     */
    @NonNull
    private final BriefInlineVideoPlayerView videoPlayerView;

    @NonNull
    public final BriefInlineVideoPlayerView videoPlayer;

    /**
     * Only bind calls this, with every argument already checked. The parameter order differs from
     * the field order, so a new view must be added to the fields, this signature and the call in
     * bind together.
     */
    private BriefVideoPlayerBinding(@NonNull BriefInlineVideoPlayerView videoPlayerView,
            @NonNull FrameLayout overlayLayout, @NonNull BriefInlinePlayerControl playerControl,
            @NonNull RelativeLayout controlsLayout, @NonNull ImageView posterImage,
            @NonNull BriefInlineVideoPlayerView videoPlayer, @NonNull AppCompatImageView playIcon,
            @NonNull ConstraintLayout containerLayout, @NonNull ProgressBar loadingIndicator,
            @NonNull TOIImageView thumbnailView, @NonNull TextView captionText) {
        this.videoPlayerView = videoPlayerView;
        this.overlayLayout = overlayLayout;
        this.playerControl = playerControl;
        this.controlsLayout = controlsLayout;
        this.posterImage = posterImage;
        this.videoPlayer = videoPlayer;
        this.playIcon = playIcon;
        this.containerLayout = containerLayout;
        this.loadingIndicator = loadingIndicator;
        this.thumbnailView = thumbnailView;
        this.captionText = captionText;
    }

    @NonNull
    public static BriefVideoPlayerBinding bind(@NonNull View root) {
        // id always holds the resource id of the lookup being tried, so the exception names the
        // first missing view. For example, if the first lookup succeeds and the second returns
        // null, id still holds the second value when control falls through to the throw.
        int id = 2131427616;
        FrameLayout overlayLayout = ViewLookup.findChildView(root, 2131427616);
        if (overlayLayout != null) {
            id = 2131427634;
            BriefInlinePlayerControl playerControl = ViewLookup.findChildView(root, 2131427634);
            if (playerControl != null) {
                id = 2131427774;
                RelativeLayout controlsLayout = ViewLookup.findChildView(root, 2131427774);
                if (controlsLayout != null) {
                    id = 2131428013;
                    ImageView posterImage = ViewLookup.findChildView(root, 2131428013);
                    if (posterImage != null) {
                        // The root is cast rather than looked up. A root that is not a
                        // BriefInlineVideoPlayerView throws ClassCastException here, but only
                        // after the four earlier lookups have succeeded.
                        BriefInlineVideoPlayerView videoPlayerView = (BriefInlineVideoPlayerView) root;
                        id = 2131428461;
                        AppCompatImageView playIcon = ViewLookup.findChildView(root, 2131428461);
                        if (playIcon != null) {
                            id = 2131428473;
                            ConstraintLayout containerLayout = ViewLookup.findChildView(root, 2131428473);
                            if (containerLayout != null) {
                                id = 2131428498;
                                ProgressBar loadingIndicator = ViewLookup.findChildView(root, 2131428498);
                                if (loadingIndicator != null) {
                                    id = 2131428760;
                                    TOIImageView thumbnailView = ViewLookup.findChildView(root, 2131428760);
                                    if (thumbnailView != null) {
                                        id = 2131428997;
                                        TextView captionText = ViewLookup.findChildView(root, 2131428997);
                                        if (captionText != null) {
                                            return new BriefVideoPlayerBinding(videoPlayerView, overlayLayout, playerControl, controlsLayout, posterImage, videoPlayerView, playIcon, containerLayout, loadingIndicator, thumbnailView, captionText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName turns the numeric
        // id into its resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BriefVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false lets it supply layout parameters without
        // adding the view. When attachToParent is true, the view is then added explicitly, which
        // needs a non-null parent or addView throws.
        View root = inflater.inflate(2131624133, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
