package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plays a YouTube video: the YouTube app (or the browser) is asked to open it at the start time,
 * and this screen closes.
 */
public class YouTubePlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_START_MS = "start_ms";

    public static void startInstance(Context context, String videoId, long startMs) {
        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_START_MS, startMs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        long startSeconds = getIntent().getLongExtra(EXTRA_START_MS, 0L) / 1000;
        if (videoId != null) {
            Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + videoId + (startSeconds > 0 ? "&t=" + startSeconds : ""));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
