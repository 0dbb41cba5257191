/*
 * Wraps one ExoPlayer and one default data source factory that every media source is built on.
 * play swaps in a new source, prepares it and starts playing. pause and resume only toggle
 * play-when-ready. stop halts playback and release frees the player, after which it cannot be
 * used.
 */
package com.video.controls.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * The video controls' player: an ExoPlayer that plays one URL, with the media source chosen by
 * the video's type.
 */
public class VideoPlayer {

    /**
     * The value passed with a URL picks which media source factory buildMediaSource uses.
     */
    public enum VIDEO_TYPE {
        MP4,
        HLS,
        OTHER
    }

    private final ExoPlayer player;
    private final DataSource.Factory dataSourceFactory;

    public VideoPlayer(Context context) {
        player = new ExoPlayer.Builder(context).build();
        dataSourceFactory = new DefaultDataSource.Factory(context);
    }

    /** HLS plays as HLS, MP4 as a progressive file, anything else as the URL's own type says. */
    public static MediaSource buildMediaSource(DataSource.Factory dataSourceFactory, String url, VIDEO_TYPE type) {
        // The URL is parsed as given. A URL marked OTHER goes to DefaultMediaSourceFactory, which
        // chooses the source type from the URI itself.
        MediaItem item = MediaItem.fromUri(Uri.parse(url));
        switch (type) {
            case HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item);
            case MP4:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
            default:
                return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(item);
        }
    }

    public void play(String url, VIDEO_TYPE type) {
        // setMediaSource replaces any earlier source, so a second play call switches videos on the
        // same player.
        player.setMediaSource(buildMediaSource(dataSourceFactory, url, type));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    /**
     * Unlike release, the player stays usable after stop.
     */
    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    /**
     * Exposed so a view can attach to the player and listeners can be added to it, as
     * TOIVideoPlayerView does.
     */
    public ExoPlayer getPlayer() {
        return player;
    }
}
