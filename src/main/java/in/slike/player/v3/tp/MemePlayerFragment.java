/*
 * Shows one still image as a media item behind the SLPlayer interface, with playback simulated by
 * a counter. The constructor inflates a layout holding an ImageView into the caller's container.
 * playMedia stores the config and listener, then init reads autoplay and a fixed duration from
 * configuration and calls loadMedia. loadMedia resolves an image URL, and setArtwork loads it
 * through ImageManager. Position advances on a one-second Timer whose ticks are posted to the main
 * looper and stop at the duration. Status codes and errors go through a shared EventManager; until
 * one exists, they are silently dropped.
 */
package in.slike.player.v3.tp;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageCallback;
import app.image.ImageManager;
import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.R;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamUnit;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MemePlayerFragment implements SLPlayer{

    /**
     * Log tag used by the image-load callbacks.
     */
    private final String TAG = MemePlayerFragment.class.getName();
    /**
     * Set by init from ConfigResolver, set true by playInt and false by pauseInt and stop; read
     * after the bitmap arrives to decide whether to call playInt.
     */
    private boolean autoplay = true;
    private EventManager eventManager = null;
    /**
     * Guard for loadMedia: while true, further loads return at once; cleared by a runnable posted
     * 500 ms after each load starts.
     */
    private boolean isMediaLoading = false;
    /**
     * Becomes true once a bitmap is shown; timer ticks only add to position when it is set.
     */
    private boolean isMediaLoaded = false;
    private MediaConfig config = null;
    private Timer timer = null;
    /**
     * Milliseconds into the simulated playback: taken from length.second in playMedia, clamped by
     * seekTo and raised by 1000 per loaded timer tick.
     */
    private long position = 0L;
    /**
     * Stays 0 until init reads the configured GIF/meme duration, so seekTo clamps every position
     * to 0 before that.
     */
    private long duration = 0L;
    /**
     * Set by startTimer and cleared by stopTimer; both the Timer thread and the posted main-thread
     * runnable check it before acting.
     */
    private boolean playing = false;
    /**
     * Start timestamp for the image load; the difference at success is stored in timeToLaodVideo
     * and reported as an int.
     */
    private long videoLoadTime = 0;
    private long timeToLaodVideo = 0;
    /**
     * Only restart increments this counter.
     */
    private int videoPlayedCounter = 0;
    private boolean isFullscreen = false;

    private Handler handler = null;
    private View view;
    /**
     * Mirrors the last status code this class dispatched; returned by getState.
     */
    private int lastPlayerStatus;
    /**
     * Found inside the inflated layout; its null check gates init and setArtwork, and getPlayer
     * returns it.
     */
    private ImageView networkImageView;

    /**
     * Inflating with a null parent means the layout's root layout_* attributes are not applied, so
     * addView gives the root default layout params for the container.
     */
    public MemePlayerFragment(Context context, FrameLayout container) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.slk_meme_fragment, null);
        networkImageView = view.findViewById(R.id.imageview);
        container.addView(view);
    }

    @Override
    public void playMedia(MediaConfig config, RenderingObjects objects, Pair<Integer, Long> length, TrackingAttributes tracking, IMediaStatus mediaStatus) {
        this.config=config;
        if(length!=null)
        {
            position=length.second;
        }
        if(eventManager==null)
        {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        eventManager.addListener(mediaStatus);
        if(networkImageView!=null)
        {
            init();
        }
    }

    @Override
    public void playMedia(MediaConfig[] configs, RenderingObjects objects, Pair<Integer, Long> length, IMediaStatus mediaStatus) {
        PlayerBaseHelper.loadBaseMedia(this, configs, objects, length, mediaStatus);
    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPrevious() {
        PlayerBaseHelper.pauseBase(this);
    }

    @Override
    public void playSimulive(MediaConfig config) {
        PlayerActionHelper.prepareMedia(this, config);
    }

    @Override
    public void playPreview(MediaConfig config, RenderingObjects objects, Long start, Long end, Pair<Integer, Long> length, IMediaStatus mediaStatus) {
        PlayerActionHelper.startPlayback(this, config, objects, start, end, length, mediaStatus);
    }

    @Override
    public void updateChapterPlayback(String id) {
        PlayerActionHelper.setPlayerTitle(this, id);
    }

    @Override
    public void seekToEdge() {
        PlayerActionHelper.stopPlayer(this);
    }

    @Override
    public void fastForward() {
        // Adds the configured forward step and lets seekTo clamp it; with position 3000, a step of
        // 10000 and a duration of 5000, the result is 5000.
        long seekingPosition = position+ ConfigLoader.get().getPlayerConfig().getForward();
        seekTo(seekingPosition);
    }

    @Override
    public void rewind() {
        // Adds the configured rewind value to position, so that value's sign sets the direction;
        // seekTo keeps the result at 0 or above.
        long seekingPosition = position+ConfigLoader.get().getPlayerConfig().getRewind();
        seekTo(seekingPosition);
    }

    @Override
    public void setRecommendData(ArrayList<RecommendVidData> recommendData) {
        PlayerActionHelper.updatePlaylist(this, recommendData);
    }

    @Override
    public void onRecommendClick(RecommendVidData data) {
        PlayerActionHelper.applyRecommendedVideo(this, data);
    }

    @Override
    public void retry() {
        // Reloads the image; a call within 500 ms of the previous load start is ignored by the
        // loading guard.
        loadMedia();
    }

    @Override
    public void setVolume(int index) {

    }

    @Override
    public int getVolume() {
        try {
            AudioManager audioManager = (AudioManager) Objects.requireNonNull(CoreUtilsBase.getLastContextUsingReflection()).getSystemService(Context.AUDIO_SERVICE);
            if(audioManager!=null) {
                return 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, listener);
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, listener);
    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createAudioTrackAdapter(this, listener);
    }

    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createTextTrackAdapter(this, listener);
    }

    @Override
    public String getCurrentBitrate() {
        return PlayerBaseHelper.getDefaultQuality(this);
    }

    @Override
    public String getSpeed() {
        return PlayerBaseHelper.getDefaultSpeed(this);
    }

    @Override
    public void showFullscreen() {
        if (isFullscreen) {
            invokeEventFromOutside(18);
        } else {
            invokeEventFromOutside(19);
        }
    }

    @Override
    public void share() {
        invokeEventFromOutside(21);
    }

    @Override
    public boolean setBitrate(String bitrate) {
        return PlayerBaseHelper.isBaseSourceSupported(this, bitrate);
    }

    @Override
    public boolean setSpeed(String speed) {
        return PlayerBaseHelper.isBaseSourceValid(this, speed);
    }

    @Override
    public String[] getAvailableBitrates() {
        return PlayerBaseHelper.getAvailableOptions(this);
    }

    @Override
    public boolean switchToLive() {
        return PlayerActionHelper.isPlayerPaused(this);
    }

    @Override
    public boolean switchToSecondary() {
        return PlayerActionHelper.isPlayerBuffering(this);
    }

    @Override
    public void mute(boolean flag) {
        PlayerActionHelper.setPlayerFlag(this, flag);
    }

    @Override
    public boolean isMuted() {
        return PlayerActionHelper.isPlayerReady(this);
    }

    @Override
    public void setRenderingObject(RenderingObjects objects) {
        PlayerActionHelper.bindRenderingObjects(this, objects);
    }

    @Override
    public void stop() {
        invokeEventFromOutside(7);
        pauseInt();
        clearPlayer();
        lastPlayerStatus=16;
        invokeEventFromOutside(16);
        lastPlayerStatus=17;
        invokeEventFromOutside(17);
        if (eventManager != null) {
            eventManager.clearListeners();
        }
        autoplay = false;
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void close() {

    }

    @Override
    public void onMediaCompleted(IGenericListener listen) {
        PlayerBaseHelper.notifyBaseLoaded(this, listen);
    }

    @Override
    public MediaConfig getCurrent() {
        return config;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public int getPlayerType() {
        // Fixed player type code for this implementation.
        return 19;
    }

    @Override
    public boolean addListener(IMediaStatus listener) {
        if (eventManager != null) {
            return eventManager.addListener(listener, "");
        } else {
            return false;
        }
    }

    @Override
    public void addToQueue(MediaConfig config) {
        PlayerActionHelper.loadPlayerConfig(this, config);
    }

    @Override
    public void addToQueue(int position, MediaConfig config) {
        PlayerActionHelper.applyPlayerConfig(this, position, config);
    }

    @Override
    public void removeFromQueueByID(String id) {
        PlayerActionHelper.selectSource(this, id);
    }

    @Override
    public void removeListener(IMediaStatus listener) {
        if (eventManager != null) {
            eventManager.removeListener(listener);
        }
    }

    @Override
    public int getState() {
        return lastPlayerStatus;
    }

    @Override
    public Object getPlayer() {
        return networkImageView;
    }

    @Override
    public void pause() {
        pauseInt();
        invokeEventFromOutside(7);
        lastPlayerStatus = 7;
    }


    @Override
    public void restart() {
        position =0;
        videoPlayedCounter++;
        playInt();
        if (eventManager != null) {
            eventManager.sendReplayEvent();
        }
    }


    @Override
    public void play() {
        playInt();
        invokeEventFromOutside(6);
        lastPlayerStatus = 6;
    }

    @Override
    public void previous() {
        PlayerBaseHelper.releaseBase(this);
    }

    @Override
    public void next() {
        PlayerBaseHelper.resetBase(this);
    }


    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void seekTo(long milis) {
        position=milis;
        if(position>duration)
        {
            position=duration;
        }
        if(position<0)
        {
            position=0;
        }
        invokeEventFromOutside(11);
        lastPlayerStatus = 11;
    }

    public void init()
    {
        if(eventManager==null)
        {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        autoplay = ConfigResolver.get().autoPlay();
        duration= ConfigLoader.get().getPlayerConfig().getGifMemeDuration();
        loadMedia();
        if(autoplay)
        {
            playInt();
        }
    }
    private void loadMedia()
    {
        if(isMediaLoading) return;
       invokeEventFromOutside(1);
       invokeEventFromOutside(2);
       isMediaLoading = true;
       invokeEventFromOutside(2);
       lastPlayerStatus = 2;
       invokeEventFromOutside(4);
       lastPlayerStatus = 4;
       // The no-argument Handler binds to the calling thread's Looper, so loadMedia must run on a
       // thread that has one or this line throws.
       new Handler().postDelayed(() -> {
           isMediaLoading = false;
       },500);
       if(config!=null)
       {
           if(!TextUtils.isEmpty(config.getTPID()))
           {
               setArtwork(config.getURL());
           }else {
               try {
                   Stream stream = ConfigLoader.get().getStream(config.getId());
                   if(stream==null)
                   {
                       invokeErrorFromOutside(new SAException("Media not found", 404));
                       return;
                   }
                   StreamUnit streamUnit = stream.getVideo(config);
                   if(streamUnit==null)
                   {
                       invokeErrorFromOutside(new SAException("Media not found",404));
                       return;
                   }
                   if(!TextUtils.isEmpty(streamUnit.getURL()))
                   {
                       setArtwork(streamUnit.getURL());
                   }else
                   {
                       invokeErrorFromOutside(new SAException("Media not found",404));
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   invokeErrorFromOutside(new SAException("Error while playing meme. Media not found",406));

               }
           }
       }else
       {
           invokeErrorFromOutside(new SAException("Config not found", 406));
       }
    }

    private void setArtwork(String url) {
        // Records the start time and loads the URL with the context from CoreUtilsBase; the
        // outcome arrives only through the callback.
        if(networkImageView!=null)
        {
            videoLoadTime =System.currentTimeMillis();
            ImageManager
                    .INSTANCE
                    .with(CoreUtilsBase.getLastContextUsingReflection())
                    .load(url)
                    .into(new ImageCallback() {
                        @Override
                        public void onError(@NonNull Exception error) {
                            Log.d(TAG, "onError: ");
                            // A failed load is reported as a 404 error and leaves isMediaLoaded
                            // false, so later ticks never advance position.
                            invokeErrorFromOutside(new SAException("Media not found", 404));
                        }

                        @Override
                        public void onSuccess(@NonNull Bitmap resource) {
                            Log.d(TAG, "onSuccess: "+ resource);
                            // Measures from the setArtwork call to the success callback, cast to
                            // int for the EventManager.
                            timeToLaodVideo=System.currentTimeMillis()- videoLoadTime;
                            if(eventManager!=null)
                            {
                                eventManager.updateMediaLoadTime((int) timeToLaodVideo);
                            }
                            if(resource!=null)
                            {
                                networkImageView.setImageBitmap(resource);
                                if(eventManager!=null)
                                {
                                    // Reports the bitmap's pixel width and height as the media
                                    // size, with zeros for the remaining values.
                                    eventManager.sendVideoSize(resource.getWidth(), resource.getHeight(), 0, 0.0f);
                                }
                                isMediaLoaded = true;
                                // Autoplay is checked again here, so a pause during the load
                                // leaves it false.
                                if(autoplay)
                                {
                                    playInt();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Calls stopTimer first so only one Timer exists at a time. The first tick runs immediately,
     * then one every 1000 ms on the Timer's own thread.
     */
    private void startTimer() {
        stopTimer();
        if (!playing) {
            playing = true;
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerHandler();
                }
            }, 0, 1000);
        }
    }

    /**
     * Clearing playing makes any tick already posted to the main looper return without effect.
     */
    private void stopTimer() {
        if (playing) {
            playing = false;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    public void playInt() {
        autoplay=true;
    }

    public void pauseInt() {
        autoplay = false;
        stopTimer();
    }

    /**
     * Runs on the Timer thread and does its work on the main looper. playing is checked again
     * there because a stop can land between post and run. With a duration of 5000 and the image
     * loaded, ticks at 0 s to 4 s raise position from 1000 to 5000, and the fifth tick stops the
     * timer. Each tick sends 5. On the last tick it also sends 14 and asks for the completion
     * callback, which sends 12.
     */
    private void timerHandler() {

        if(!playing) return;
        getHandler().post(() -> {
            if(!playing) return;
            if (isMediaLoaded) {
                position += 1000;
            }
            invokeEventFromOutside(5);
            lastPlayerStatus = 5;
            if (position >= duration) {
                stopTimer();
               invokeEventFromOutside(14);
               onMediaCompleted((o, e) -> {
                   invokeEventFromOutside(12);
                   lastPlayerStatus=12;
               });
               lastPlayerStatus = 14;
            }
        });
    }

    /**
     * Created lazily on the main looper; shared by timer ticks and stop, which removes all of its
     * pending work.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    private void clearPlayer() {
        pauseInt();
    }
    /**
     * Events sent before an EventManager exists are dropped without notice.
     */
    private void invokeEventFromOutside(final int evt) {
        if (eventManager != null) {
            eventManager.invokeEventFromOutside(evt);
        }
    }

    /**
     * Errors are reported with the current config, which can be null when loadMedia failed for a
     * missing config.
     */
    private void invokeErrorFromOutside(SAException e) {
        if (eventManager != null) {
            eventManager.invokeErrorFromOutside(config, e);
        }
    }


    @Override
    public Status getLastStatus() {
        if (eventManager == null) {
            return null;

        } else {
            return eventManager.getLastStatus();
        }

    }

}
