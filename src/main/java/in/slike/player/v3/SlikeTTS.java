/*
 * Runs text-to-speech as an Android service that speaks the text of a MediaConfig and shows a
 * media-style notification with play or pause and stop buttons. Callers use the static methods. On
 * first use startSpeak binds the service, and the connection callback wraps the caller's listener,
 * rebuilds the engine and also starts the service; later calls reuse the static instance. Engine
 * progress goes through one UtteranceProgressListener to one OnTtsListener, with range positions
 * shifted by lastIndex so they refer to the full text. Notification buttons, phone call states and
 * audio focus changes all drive the same pause, resume and clear paths, which share the engine,
 * the notification builder and the resume offsets.
 */
package in.slike.player.v3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.image.ImageCallback;
import app.image.ImageManager;
import in.slike.player.v3.tts.OnIncomingCallListener;
import in.slike.player.v3.tts.OnTtsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the call and audio-focus callbacks so that a phone call or a loss of focus stops
 * speech and marks it for resuming.
 */
public class SlikeTTS extends Service implements OnIncomingCallListener, AudioManager.OnAudioFocusChangeListener {

  public static final String PLAYBACK_CHANNEL_ID = "PLAYBACK_TTS_CHANNEL_ID";
  /**
   * Every notify and cancel in the class uses this id, so at most one notification from this
   * service is shown at a time.
   */
  public static final int PLAYBACK_NOTIFICATION_ID = 903;

  /**
   * Extra keys read by updateUI: this one carries a serialized MediaConfig, TTS_DO a play or stop
   * action string, and INTENT_TTS_STOP_SERVICE a boolean that clears the engine.
   */
  public static final String INTENT_TTS_CONTENT = "content";
  public static final String INTENT_TTS_IMAGE_URL = "image_url";
  public static final String TTS_DO = "tts_do";
  public static final String EXTRA_INSTANCE_ID = "INSTANCE_ID";
  public static final String INTENT_TTS_STOP_SERVICE = "tts_stop";

public static final String TTS_MSID = "msid";
public static final String TTS_BITMAP = "BITMAP";
/**
 * Set only through the binder in onServiceConnected, and cleared by stopSpeak,
 * onServiceDisconnected and onDestroy. The static entry points do nothing while it is null, except
 * startSpeak, which binds.
 */
private static SlikeTTS ttsService;
// The connection startSpeak binds with, which stopSpeak unbinds.
private static ServiceConnection ttsConnection;
private final NotificationBinder notificationBinder = new NotificationBinder();
private NotificationManager nManager;
private NotificationCompat.Builder nBuilder;
private TextToSpeech tts;
/**
 * Set by stopSpeech and clearTTS and cleared when an utterance starts; while it is set, onDone
 * reports no completion, so a stopped utterance is not taken as finished.
 */
private boolean isTTSStop;
// Set by startSpeak when it has to build a new engine, whose init callback then speaks
// mediaConfig. clearTTS drops it with the engine.
private boolean speakOnInit;
// Set when a call or a loss of audio focus stops speech that was playing. Only then does the end
// of the call or regained focus resume it; speakText clears it.
private boolean isInterrupted;
/**
 * Offset into the full content where the text most recently given to speakText begins.
 */
private int lastIndex = 0;
/**
 * Start of the last range reported by the engine, relative to the substring being spoken, not to
 * the full content.
 */
private int lastStart = 0;
private int contentlength = 0;
/**
 * Utterance id used when no MediaConfig is set; otherwise the item's id serves as the utterance
 * id.
 */
public static final String TTS_UNIQUE_ID_LAST = "slk_tts_end";
private MediaConfig mediaConfig;
/**
 * The single receiver of init, range, start, stop, completion and error events;
 * setOnRemoteViewClickListener ignores null, so the previous listener stays.
 */
private OnTtsListener remoteViewClickListener;
private AudioManager audioManager;
/**
 * Starts empty. The first setNotification fills it with the three action strings and registers the
 * receiver, and onDestroy takes a non-empty filter to mean the receiver is registered.
 */
private IntentFilter intentFilter = new IntentFilter();

public static SlikeTTS getTtsService(){
  return ttsService;
}

/**
 * Returns false when there is no service or no engine, so callers need no null check.
 */
public static boolean isSpeaking(){
  if(ttsService != null){
    return ttsService.isSpeech();
  }
  return false;
}

/**
 * Requests full audio focus with this service as the listener on every call, which happens before
 * each speakText and in updateUI. On O and later it uses an AudioFocusRequest with speech content
 * type; below O it uses the older stream-based request.
 */
private void activateAudioManager() {
  if (audioManager == null) {
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
  }
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build())
        .setOnAudioFocusChangeListener(this)
        .build();
    audioManager.requestAudioFocus(audioFocusRequest);
  } else {
    audioManager.requestAudioFocus(this,
        // Use the music stream.
        AudioManager.STREAM_MUSIC,
        // Request permanent focus.
        AudioManager.AUDIOFOCUS_GAIN);
  }
}

/**
 * All three kinds of loss, including the duckable one, are handled the same way: speech stops
 * rather than lowering its volume.
 */
@Override public void onAudioFocusChange(int focusChange) {
  switch (focusChange) {
    case AudioManager.AUDIOFOCUS_LOSS:
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
      // Focus lost: pause speaking
      if (isSpeech()) isInterrupted = true;
      pauseSpeech();
      break;

    // Any other change, including regaining focus, resumes from the saved offset speech that the
    // loss of focus or a call stopped.
    default:
      if (isInterrupted) continueSpeech();
      break;
  }
}

/**
 * Shared by ringing and off-hook states, with the same rule as a loss of focus: only speech that
 * was playing gets marked for resuming.
 */
private void callInProgress() {
  if (isSpeech()) isInterrupted = true;
  pauseSpeech();
}

public static void continueSpeak() {
  if (ttsService != null) {
    ttsService.continueSpeech();
  }
}

/**
 * The intent is restricted to this app's package. The id is both the extra and the request code,
 * so setNotification (id 0) and updateStartStop (id 903) create separate PendingIntents for the
 * same action. M and later get FLAG_IMMUTABLE.
 */
private PendingIntent createBroadcastIntent(String action, Context context, int id) {
  Intent intent = new Intent(action).setPackage(context.getPackageName());
  intent.putExtra(EXTRA_INSTANCE_ID, id);
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
  } else {
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}

/**
 * Maps each action string to a button; setNotification reads only the keys, to fill the receiver's
 * filter.
 */
private Map<String, NotificationCompat.Action> createPlaybackActions(Context context, int instanceId) {
  Map<String, NotificationCompat.Action> actions = new HashMap<>();
  String actionPlay = "in.slike.player.v3.play";
  actions.put(actionPlay, new NotificationCompat.Action(R.drawable.exo_icon_play_small,
      context.getString(R.string.exo_controls_play_description),
      createBroadcastIntent(actionPlay, context, instanceId)));
  String actionPause = "in.slike.player.v3.pause";
  actions.put(actionPause, new NotificationCompat.Action(R.drawable.exo_icon_pause_small,
      context.getString(R.string.exo_controls_pause_description),
      createBroadcastIntent(actionPause, context, instanceId)));

  String actionStop = "in.slike.player.v3.stop";
  actions.put(actionStop,
      new NotificationCompat.Action(R.drawable.exo_icon_stop, context.getString(R.string.exo_controls_stop_description),
          createBroadcastIntent(actionStop, context, instanceId)));

  return actions;
}

private void notificationCancel() {
  if (nManager != null) nManager.cancel(PLAYBACK_NOTIFICATION_ID);
}

public static void pauseSpeak() {
  if (ttsService != null) {
    ttsService.pauseSpeech();
  }
}

/**
 * Registers the button receiver the first time only, then builds a new builder from the current
 * MediaConfig, falling back to placeholder title and text. Buttons on an earlier builder are not
 * carried over, so speak and updateUI call updateStartStop afterwards to add them.
 */
private void setNotification(boolean isOngoing) {
  if(intentFilter.countActions() == 0) {

    for(String action : createPlaybackActions(this, 0).keySet()) {
      intentFilter.addAction(action);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      registerReceiver(notificationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(notificationBroadcastReceiver, intentFilter);
    }

  }

  nBuilder = new NotificationCompat.Builder(CoreUtilsBase.getLastContextUsingReflection(), PLAYBACK_CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).setOngoing(isOngoing);
  nBuilder.setContentTitle(mediaConfig != null ? mediaConfig.getTitle() : "title");
  nBuilder.setContentText(mediaConfig != null ? mediaConfig.getTtsContent() : "Description");
  androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
  style.setShowCancelButton(true);
  // Both the MediaStyle cancel button and dismissing the notification send the stop broadcast,
  // which the receiver turns into clearTTS and stopSelf.
  style.setCancelButtonIntent(createBroadcastIntent("in.slike.player.v3.stop", this, 0));
  nBuilder.setStyle(style);
  nBuilder.setDeleteIntent(createBroadcastIntent("in.slike.player.v3.stop", this, 0));
  nBuilder.setBadgeIconType(1)
      .setOngoing(!isOngoing)
      .setColor(0)
      .setColorized(true)
      .setVisibility(1)
      .setPriority(-1)
      .setDefaults(0);

  updateChronometer(isOngoing);
  nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

  {
    // Create the notification channel on O+.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Created again on every call, using the current item's title as the channel name and its
      // description when an item is set.
      NotificationChannel channel =
          new NotificationChannel(PLAYBACK_CHANNEL_ID + "", mediaConfig != null ? mediaConfig.getTitle() : "title", NotificationManager.IMPORTANCE_LOW);
      if (mediaConfig != null) channel.setDescription(mediaConfig.getDesc());
      channel.setShowBadge(false);
      channel.setBypassDnd(true);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      nManager.createNotificationChannel(channel);
      nBuilder.setChannelId(PLAYBACK_CHANNEL_ID + "");
    }

    nManager.notify(PLAYBACK_NOTIFICATION_ID, nBuilder.build());

  }
}

/**
 * Maps TelephonyManager call states: ringing and off-hook pause speech, idle resumes it only if a
 * call interrupted it, and any other value is ignored. Does nothing until the service is bound.
 */
public static void setPhoneState(int phoneState) {
  if(ttsService ==null){
    return;
  }
  if (TelephonyManager.CALL_STATE_RINGING == phoneState) {
    ttsService.stateRinging();
  } else if (phoneState == TelephonyManager.CALL_STATE_IDLE) {
    ttsService.stateIdle();

  } else if (TelephonyManager.CALL_STATE_OFFHOOK == phoneState) {

    //Device call state: Off-hook. At least one call exists that is dialing, active, or on hold, and no calls are ringing
    //or waiting.

    ttsService.stateCallInProgress();
  }
}

/**
 * The first call binds with BIND_AUTO_CREATE and passes the item as an extra. onBind hands it to
 * updateUI, which stores it and shows the notification. Once connected, the engine is built, and
 * its init leads to the wrapper's onInit, which speaks the item. Later calls update the live
 * instance directly.
 */
public static void startSpeak(@NonNull MediaConfig mediaConfig, OnTtsListener onTtsListener) {
  if (ttsService == null) {
    Intent  i = new Intent(CoreUtilsBase.getLastContextUsingReflection(), SlikeTTS.class);
    i.putExtra(INTENT_TTS_CONTENT, mediaConfig);
    CoreUtilsBase.getLastContextUsingReflection().bindService(i, ttsConnection = new ServiceConnection() {
      @Override public void onServiceConnected(ComponentName name, IBinder service) {
        NotificationBinder binderBridge = (NotificationBinder) service;
        ttsService = binderBridge.getTtsService();
        ttsService.setOnRemoteViewClickListener(new OnTtsListener() {
          @Override public void onComplete(String utteranceId) {
            if (onTtsListener != null) {
              onTtsListener.onComplete(utteranceId);
            }
          }

          @Override public void onError(SAException throwable) {
            // Code -1 is the one textToSpeech reports when the engine is gone by the time its init
            // callback runs; only that code opens the screen for installing voice data.
            if(throwable.getCode() == -1){
              Intent ii = new Intent();
              ii.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
              CoreUtilsBase.getLastContextUsingReflection().startActivity(ii);
            }
            if (onTtsListener != null) {
              onTtsListener.onError(throwable);
            }
          }

          @Override public void onInit() {
            // Speaks the item captured from this first startSpeak call, not whatever mediaConfig
            // the service holds at the time.
            ttsService.speak(mediaConfig);
            if (onTtsListener != null) {
              onTtsListener.onInit();
            }
          }

          @Override public void onRange(String utteranceId, int startIndex, int endIndex, int lengthExpected) {
            if (onTtsListener != null) {
              onTtsListener.onRange(utteranceId, startIndex, endIndex, lengthExpected);
            }
          }

          @Override public void onStart() {
            if (onTtsListener != null) {
              onTtsListener.onStart();
            }
          }

          @Override public void onStop() {
            if (onTtsListener != null) {
              onTtsListener.onStop();
            }
          }
        });
        // clearTTS first guarantees that textToSpeech builds a new engine and resets speakOnInit,
        // so speaking is left to the wrapper's onInit. It also abandons focus and removes the
        // notification until speak posts it again.
        ttsService.clearTTS();
        ttsService.textToSpeech();
        // Started as well as bound, so the service keeps running after an unbind until stopSelf;
        // onStartCommand returns START_STICKY.
        binderBridge.getTtsService().startService(new Intent(CoreUtilsBase.getLastContextUsingReflection(), SlikeTTS.class));
      }

      @Override public void onServiceDisconnected(ComponentName name) {
        // Removes the notification before the static reference is lost, since nothing else could
        // cancel it afterwards.
        if (ttsService != null) ttsService.notificationCancel();
        ttsService = null;
      }
    }, Service.BIND_AUTO_CREATE);
  } else {
    // A different locale needs a new engine, because the language is chosen only in the engine's
    // init callback.
    if(ttsService.mediaConfig != null && !ttsService.mediaConfig.getLocale().equals(mediaConfig.getLocale())){
      ttsService.clearTTS();
    }

    // Without an engine (a locale change, or the notification's stop cleared it) a new one is
    // built for this item, which it speaks once initialised; an existing engine speaks at once.
    ttsService.speakOnInit = ttsService.tts == null;
    ttsService.mediaConfig = mediaConfig;
    ttsService.textToSpeech();

    ttsService.setOnRemoteViewClickListener(onTtsListener);

    if (!ttsService.speakOnInit) ttsService.speak(mediaConfig);
  }
}

/**
 * Updates the notification buttons before stopping. The connection is unbound, so with stopSelf
 * the service ends, and the static reference is cleared so the next startSpeak binds again.
 */
public static void stopSpeak() {
  if (ttsService != null) {
    ttsService.updateStartStop(false);
    ttsService.stopSpeech();
    ttsService.clearTTS();
    ttsService.stopSelf();
    if (ttsConnection != null) CoreUtilsBase.getLastContextUsingReflection().unbindService(ttsConnection);
    ttsConnection = null;
    ttsService = null;
  }
}

/**
 * The configured speed mode is a string parsed as a float, e.g. "1.5" gives rate 1.5. A
 * non-numeric value throws NumberFormatException.
 */
private void updateSpeed(TextToSpeech textToSpeechInsta) {
  textToSpeechInsta.setSpeechRate(Float.parseFloat(ConfigLoader.get().getPlayerConfig().getSpeedModes()));
}

/**
 * Builds an engine only when none exists and an item is set; otherwise it does nothing. In the
 * init callback the requested locale is used unless it is unsupported or missing data, in which
 * case Locale.US is used. The result of the last setLanguage decides success.
 */
private void textToSpeech() {
  if (tts == null && mediaConfig != null) {
    tts = new TextToSpeech(this, status -> {
      // tts is null here when clearTTS ran before initialisation finished; that case is reported
      // with code -1.
      if (tts !=null) {
        updateSpeed(tts);
        int result = tts.setLanguage(mediaConfig.getLocale());
       int languageAvailable = tts.isLanguageAvailable(mediaConfig.getLocale());
       if(languageAvailable == TextToSpeech.LANG_NOT_SUPPORTED){
         result = tts.setLanguage(Locale.US);
       }
       else if(languageAvailable == TextToSpeech.LANG_MISSING_DATA){
         result = tts.setLanguage(Locale.US);
       }
       else if(languageAvailable == TextToSpeech.LANG_AVAILABLE){
         result = tts.setLanguage(mediaConfig.getLocale());
       }
       else if(languageAvailable == TextToSpeech.LANG_COUNTRY_AVAILABLE || languageAvailable == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE){
         result = tts.setLanguage(mediaConfig.getLocale());

       }

        // Any result other than missing data or not supported counts as success. On failure the
        // setLanguage result is passed as the error code.
        if (result != TextToSpeech.LANG_MISSING_DATA &&
            result != TextToSpeech.LANG_NOT_SUPPORTED) {
          if (speakOnInit) {
            speakOnInit = false;
            speak(mediaConfig);
          }
          if (remoteViewClickListener != null) remoteViewClickListener.onInit();
          tts.setOnUtteranceProgressListener(utteranceProgressListener);
        } else if (remoteViewClickListener != null) remoteViewClickListener.onError(new SAException("LANG_MISSING_DATA", result));
      } else if (remoteViewClickListener != null) remoteViewClickListener.onError(new SAException("LANG_MISSING_DATA", -1));
    });
  }
}

/**
 * Turns off both the timestamp and the chronometer whatever the argument.
 */
private void updateChronometer(boolean isOngoing) {
  nBuilder.setShowWhen(false).setUsesChronometer(false);
}

/**
 * Re-posts the notification with the bitmap only when a builder and manager exist; otherwise the
 * bitmap is dropped.
 */
private void updateImage(Bitmap bitmap, String id) {
  if (bitmap != null && nBuilder != null && nManager != null) {
    nBuilder.setLargeIcon(bitmap);
    nManager.notify(PLAYBACK_NOTIFICATION_ID, nBuilder.build());
  }
}

/**
 * nBuilder must already have been built by setNotification. Replaces the buttons with pause and
 * stop while playing, or play and stop while stopped. The notification is ongoing only while
 * playing, so a paused one can be swiped away, which sends stop.
 */
private void updateStartStop(boolean isStart) {
  updateChronometer(isStart);
  nBuilder.mActions.clear();
  nBuilder.addAction(isStart ? R.drawable.exo_icon_pause_small : R.drawable.exo_icon_play_small, getString(isStart ? R.string.exo_controls_pause_description : R.string.exo_controls_play_description), createBroadcastIntent(isStart ? "in.slike.player.v3.pause" : "in.slike.player.v3.play", this, PLAYBACK_NOTIFICATION_ID));
  nBuilder.addAction(R.drawable.exo_icon_stop, getString(R.string.exo_controls_stop_description), createBroadcastIntent("in.slike.player.v3.stop", this, PLAYBACK_NOTIFICATION_ID));
  if (nBuilder != null && nManager != null) {
    nBuilder.setOngoing(isStart);
    nManager.notify(PLAYBACK_NOTIFICATION_ID, nBuilder.build());
  }
}

/**
 * Stores the item and measures its text, using "Advertisement" when the text is empty. A Bitmap
 * poster is shown at once. A String poster is loaded asynchronously, and the method returns early
 * because the load callback re-posts; load errors leave the notification as it is.
 */
private void updateText(MediaConfig mediaConfig) {
  if (mediaConfig != null) {
    this.mediaConfig = mediaConfig;
    String tts = mediaConfig.getTtsContent();
    if (TextUtils.isEmpty(tts)) tts = "Advertisement";
    contentlength = tts.length();
    if (mediaConfig.getPoster() != null){
      if(mediaConfig.getPoster() instanceof Bitmap) {
        updateImage((Bitmap) mediaConfig.getPoster(),this.mediaConfig. getId());
      } else if (mediaConfig.getPoster() instanceof String) {

        ImageManager.INSTANCE.with(CoreUtilsBase.getLastContextUsingReflection()).load((String) mediaConfig.getPoster()).into(new ImageCallback() {
          @Override public void onError(@NonNull Exception e) {

          }

          @Override public void onSuccess(@NonNull Bitmap bitmap) {
            updateImage(bitmap, SlikeTTS.this.mediaConfig.getId());
          }
        });
        return;
      }


    }

    if (nManager != null && nBuilder != null) {
      nManager.notify(PLAYBACK_NOTIFICATION_ID, nBuilder.build());
    }
  }
}

/**
 * Always requests audio focus first, even for a null intent, such as a sticky restart. Extras are
 * checked in order: TTS_DO, then content, then the stop flag. Only the first key present is
 * handled.
 */
private void updateUI(Intent i) {
  activateAudioManager();
  if (i != null) {
    Bundle b = i.getExtras();

    if (b != null && b.containsKey(TTS_DO)) {
      String task = (String) b.get(TTS_DO);
      if (!TextUtils.isEmpty(task)) {
        if ("in.slike.player.v3.play".equals(task)) {
          setNotification(true);
          updateStartStop(true);
          if (remoteViewClickListener != null) remoteViewClickListener.onStart();

        } else if ("in.slike.player.v3.stop".equals(task)) {

          setNotification(false);
          updateStartStop(false);
          if (remoteViewClickListener != null) remoteViewClickListener.onStop();
        }
      }
    } else if (b != null && b.containsKey(INTENT_TTS_CONTENT)) {
      MediaConfig mediaConfig = (MediaConfig) b.getSerializable(INTENT_TTS_CONTENT);
      if (mediaConfig != null) {
        updateText(mediaConfig);
        setNotification(true);
      }
    } else if (b != null && b.containsKey(INTENT_TTS_STOP_SERVICE)) {
      if(b.getBoolean(INTENT_TTS_STOP_SERVICE)){
        clearTTS();
        if (remoteViewClickListener != null) remoteViewClickListener.onStop();
        notificationCancel();
      }
    }
  }
}

/**
 * Unlike stopSpeech, this shuts the engine down and nulls it, so only a new textToSpeech call can
 * speak again; the notification is also cancelled.
 */
public void clearTTS() {
  isTTSStop = true;
  speakOnInit = false;
  if(audioManager != null) {
    audioManager.abandonAudioFocus(this);
  }
  if (tts != null) {
    tts.stop();
    tts.shutdown();
    tts = null;
  }
  notificationCancel();
}

public void continueSpeech() {

  // Resume offset into the full content. onRangeStart reports positions relative to the substring
  // last spoken, so they are added up here. Example: pause at start 30 gives lastIndex 30 and
  // speaks substring(30); a later pause at start 20 of that substring gives lastIndex 50.
  // lastStart is then cleared, so a second resume before the next range event adds nothing.
  lastIndex += lastStart;
  lastStart = 0;
  // Throws StringIndexOutOfBoundsException if lastIndex exceeds the current content length.
  speakText(mediaConfig.getTtsContent().substring(lastIndex));
  updateStartStop(true);
}

/**
 * Asks the engine directly, so it is false after stop, completion or clearTTS.
 */
public boolean isSpeech() {
  if (tts != null) {
    return tts.isSpeaking();
  }

  return false;
}

/**
 * Hands the connection a direct reference to the running instance, which works only for a client
 * in the same process.
 */
private class NotificationBinder extends Binder {

  public SlikeTTS getTtsService() {
    return SlikeTTS.this;
  }
}

/**
 * On a fresh bind mediaConfig is still null, so textToSpeech does nothing here; updateUI then
 * reads the item from the intent and shows it.
 */
@Override public IBinder onBind(Intent intent) {
  textToSpeech();
  setNotification(true);
  updateUI(intent);

  return notificationBinder;
}

@Override public void onCreate() {
  super.onCreate();
  // Removes any notification left from an earlier instance of the service.
  notificationCancel();
}

@Override public void onDestroy() {
  super.onDestroy();
  // The engine, the notification receiver (registered while the filter is non-empty) and the
  // static reference go with the service, so the next startSpeak binds a live one.
  clearTTS();
  if (intentFilter.countActions() > 0) unregisterReceiver(notificationBroadcastReceiver);
  if (ttsService == this) ttsService = null;
  notificationCancel();
}

/**
 * START_STICKY lets the system restart the service with a null intent, which updateUI handles by
 * requesting focus only.
 */
@Override public int onStartCommand(Intent intent, int flags, int startId) {
  textToSpeech();
  updateUI(intent);
  return START_STICKY;
}

/**
 * Removing the app's task cancels the notification and asks the service to stop.
 */
@Override public void onTaskRemoved(Intent rootIntent) {
  super.onTaskRemoved(rootIntent);
  notificationCancel();

  stopSelf();
}

/**
 * Leaves lastIndex and lastStart as they are, so continueSpeech can resume from the last reported
 * range.
 */
public void pauseSpeech() {
  stopSpeech();
}

public void setOnRemoteViewClickListener(OnTtsListener onTtsListener) {
  if (onTtsListener != null) remoteViewClickListener = onTtsListener;
}

/**
 * Resets the resume offsets so reported ranges refer to the start of this item, then refreshes the
 * notification and its buttons before speaking.
 */
public void speak(MediaConfig item) {

  lastIndex = 0;
  lastStart = 0;
  updateText(item);
  setNotification(true);
  updateStartStop(true);
  if(item !=null) {
    speakText(item.getTtsContent());
  }
}

/**
 * Clears isInterrupted, so a later idle call state or focus gain does not replay this text.
 * QUEUE_FLUSH drops anything still queued, and the item id becomes the utterance id passed to
 * every progress callback.
 */
public void speakText(String text) {
  activateAudioManager();
  isInterrupted = false;
  if (!TextUtils.isEmpty(text)) {
    HashMap<String, String> map = new HashMap<>();

    String finalKey = mediaConfig == null ? TTS_UNIQUE_ID_LAST : mediaConfig.getId();

    map.put("utteranceId", finalKey);

    Bundle params = new Bundle();
    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, finalKey);
    if (tts != null) {
      tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, finalKey);
    }
  }
}

@Override public void stateCallInProgress() {
  callInProgress();
}

@Override public void stateIdle() {
  // Only speech that the call stopped is resumed; finished or user-paused speech stays stopped.
  if(isInterrupted){
    continueSpeak();
  }
}

@Override public void stateRinging() {
  callInProgress();
}

/**
 * Stops the current utterance but keeps the engine, so continueSpeech can speak again without
 * reinitialising it.
 */
public void stopSpeech() {
  isTTSStop = true;
  if (tts != null) {
    tts.stop();
  }

  updateStartStop(false);
}

/**
 * Handles the notification buttons; it ignores every broadcast once the engine has been cleared,
 * so play after stop does nothing.
 */
private class NotificationBroadcastReceiver extends BroadcastReceiver {

  @Override public void onReceive(@NonNull Context context, @NonNull Intent intent) {
    if (tts == null) {
      return;
    }

    String action = intent.getAction();
    if ("in.slike.player.v3.play".equals(action)) {
      continueSpeech();
    } else if ("in.slike.player.v3.pause".equals(action)) {
      pauseSpeech();
    } else if ("in.slike.player.v3.stop".equals(action)) {
      clearTTS();
      // While a client is still bound the service survives stopSelf, so startSpeak may reach it
      // with no engine and build a new one.
      stopSelf();
    }
  }
}

private final NotificationBroadcastReceiver notificationBroadcastReceiver = new NotificationBroadcastReceiver();

private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
  @Override public void onDone(String utteranceId) {

    // A completion after stopSpeech or clearTTS is not reported, because isTTSStop is cleared
    // again only when the next utterance starts.
    if (remoteViewClickListener != null && !isTTSStop)
      remoteViewClickListener.onComplete(utteranceId);
  }

  @Override public void onError(String utteranceId) {
    // Every engine error is reported with the generic error text and code 404, whatever the
    // utterance.
    if (remoteViewClickListener != null)
      remoteViewClickListener.onError(
          new SAException(CoreUtilsBase.getStrResByID(R.string.generic_unknown_error), 404));
  }

  // Converts positions to the full content, e.g. lastIndex 30 with a range of 5 to 10 is reported
  // as 35 to 40; lastStart keeps the relative 5 for continueSpeech.
  @Override public void onRangeStart(String utteranceId, int start, int end, int frame) {
    super.onRangeStart(utteranceId, start, end, frame);
    lastStart = start;
    if (remoteViewClickListener != null)
      remoteViewClickListener.onRange(utteranceId, lastIndex + start, lastIndex + end, frame);
  }

  @Override public void onStart(String utteranceId) {
    // Clearing the flag here lets onDone report completion for this utterance.
    isTTSStop = false;
    if (remoteViewClickListener != null) remoteViewClickListener.onStart();
  }
};

}
