/*
 * Plays one video full screen from the URI in the videoUri extra. It builds its view in code
 * instead of from a layout: a black FrameLayout holding a centred VideoView that fills it.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a hosted (Kaltura) video from its "videoUri" extra, full screen with media controls.
 */
public class KalturaVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(root);
        // Without the extra the screen stays black with no player or controls, and the activity is
        // not finished.
        String videoUri = getIntent().getStringExtra("videoUri");
        if (videoUri != null) {
            MediaController controller = new MediaController(this);
            // Anchoring the controller to the video view places its play, pause and seek bar over
            // the video.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(videoUri));
            videoView.start();
        }
    }
}
