/*
 * Listens for the system volume-change broadcast and mirrors the music-stream level into the
 * player. Each matching broadcast reads the level on the shared executor, posts a mute or unmute
 * of SlikePlayer2 to the main looper, and stores the level as a percentage in the player config.
 */
package in.slike.player.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;

/**
 *  BroadcastReceiver for Changes in Volume during the Session. which means when user change anything
 *  using physicals buttons on the device or if options are performed from the Device UI will notify this class
 *
 */
public class VolumeChangeReceiver extends BroadcastReceiver{


    /**
     * Any nonzero level unmutes and zero mutes, so raising the volume from silence clears a mute.
     * Posting to the main looper moves the player call off the executor thread that calls this
     * method.
     */
    private void updateVolume(int streamVolume) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (streamVolume != 0) {
                SlikePlayer2.get().mute(false);
            } else SlikePlayer2.get().mute(true);
        });
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if(intent.getAction() == null) return;
        // The task writes into the player config, so broadcasts that arrive before a context and
        // that config exist are ignored.
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && (context != null && ConfigLoader.get() != null && ConfigLoader.get().getPlayerConfig() != null)) {
            SlikeExecutorService.INSTANCE.execute(() -> {

                final AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager == null) return;
                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolume(streamVolume);
                // The level is scaled to 0–100 and truncated: a stream level of 7 with a maximum
                // of 15 gives 700 / 15 = 46.67, which is stored as 46.
                int percentageVolume = (int) ((streamVolume * 100.0) / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                ConfigLoader.get().getPlayerConfig().setPlayerVolume(percentageVolume);
            });
        }
    }

}
