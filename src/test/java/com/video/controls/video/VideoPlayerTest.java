/*
 * Checks which MediaSource class VideoPlayer.buildMediaSource returns for each video type, using a
 * real DefaultDataSource factory on the test application: HLS gives an HlsMediaSource, MP4 a
 * ProgressiveMediaSource, and OTHER decides from the address.
 */
package com.video.controls.video;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerTest {

    @Test
    public void mediaSourceFollowsTheVideoType() {
        DataSource.Factory factory = new DefaultDataSource.Factory(RuntimeEnvironment.getApplication());

        MediaSource hls = VideoPlayer.buildMediaSource(factory, "http://127.0.0.1/v/master.m3u8", VideoPlayer.VIDEO_TYPE.HLS);
        MediaSource mp4 = VideoPlayer.buildMediaSource(factory, "http://127.0.0.1/v/clip.mp4", VideoPlayer.VIDEO_TYPE.MP4);
        // The two OTHER calls differ only in how the address ends, .m3u8 versus .mp4, so that
        // ending alone picks HLS or progressive.
        MediaSource otherHls = VideoPlayer.buildMediaSource(factory, "http://127.0.0.1/v/live.m3u8", VideoPlayer.VIDEO_TYPE.OTHER);
        MediaSource otherFile = VideoPlayer.buildMediaSource(factory, "http://127.0.0.1/v/clip.mp4", VideoPlayer.VIDEO_TYPE.OTHER);

        assertTrue(hls instanceof HlsMediaSource);
        assertTrue(mp4 instanceof ProgressiveMediaSource);
        assertTrue(otherHls instanceof HlsMediaSource);
        assertTrue(otherFile instanceof ProgressiveMediaSource);
    }
}
