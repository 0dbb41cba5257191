/*
 * Draws the player's control overlay and turns taps on it into player events. setControlData
 * stores a config and inflates a live or VOD layout into this view. Each button and seek-bar
 * action becomes a CONTROL event, which EventManager dispatches with the shared hashMap as its
 * payload. Player, activity and gesture events come back through update, which on the main thread
 * moves the seek bar, time text and play icon and shows or hides the overlay. A posted Runnable
 * can hide the overlay after controlTimeout. For VOD seeking, sprite pages are downloaded one
 * after another with Volley, and a thumbnail is cut from them for the dragged time.
 */
package in.slike.player.uicontrol;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.SlikePreview;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Volley;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SlikePlayerControl extends FrameLayout implements ISlikePlayerControl, SeekBar.OnSeekBarChangeListener, View.OnClickListener, Observer {

  private final String TAG_CONTROL = "slike-control";

  private ImageView play, next, prev, crossButton, fullscreen, share, quality, pip;
  private SeekBar seekBar;
  private TextView timeCurrent, tvPreviewTime, tvMediaTitle;
  private ImageView liveCircle;
  private SlikeConfig slikeConfig = null;
  /**
   * One map serves as the payload of every dispatched event. Keys put for one event, such as
   * seek_progress, share_title or custom_bitrate, stay in it for later events, and
   * triggerControlEvent overwrites dispatch_to_Parent on each call.
   */
  private HashMap<String, Object> hashMap = new HashMap<>();
  private Button jumpToLiveDVR;
  /**
   * -1 means the total is not known yet; VOD progress updates are skipped until setMax stores a
   * real value.
   */
  private long playerTotalDuration = -1;
  /**
   * Only the VOD branch of updatePlaybackProgress sets this. The next-video card uses it with the
   * total to work out how long to count down.
   */
  private long playerCurrentPosition = -1;
  /**
   * True while the user drags the thumb, so playback updates leave the thumb and time text alone
   * instead of fighting the finger.
   */
  private boolean isSeeking = false;
  /**
   * Starts true, so a seek released before any playing update keeps the overlay shown with no hide
   * timer.
   */
  private boolean isPause = true;
  /**
   * Mirrors SL_LOADERVISIBILITY; the play button stays hidden while it is set.
   */
  private boolean isLoaderShowing = false;
  /**
   * Set after a next or previous tap so further taps send no second navigation request; setControl
   * clears it when the next config arrives.
   */
  private boolean restrictFlag = false;
  private SlikePlayerState currentState = SlikePlayerState.SL_IDLE;
  /**
   * Runs the auto-hide Runnable on the thread that built this view. destroyPlayerControl sets it
   * to null, and after that hideAfterTimeout schedules nothing.
   */
  private Handler mHandler = new Handler();
  private Runnable mRunnable;
  /**
   * Makes sure SL_GET_NEXT_PLAYLIST_DATA goes out once per countdown; SL_SET_NEXT_PLAYLIST_DATA
   * and initUI clear it.
   */
  private boolean isNextDataRequested = false;
  /**
   * isDVRRunning flips on each DVR button tap. It decides which switch event is sent, which label
   * the button shows, and whether live progress writes a position into the time text.
   */
  private boolean hasDVR = false, isDVRRunning = false;
  private VideoInfoDisplay videoInfoDisplay = null;

  // Preview Params
  private SlikePreview previewMode = SlikePreview.OFF;
  private RelativeLayout layoutPreview;
  private ImageView imgSeekPreview;
  private boolean isTileFetched = false;
  /**
   * currentTiledIndex is the next page to fetch and equals the number of pages received so far;
   * totalImgPages is the page count previewSetup derives from the time counts.
   */
  private int currentTiledIndex = 0, totalImgPages = 1;
  /**
   * Holds one time count per thumbnail, compared against drag positions in whole seconds; a
   * count's position in this array is its cell number across all pages.
   */
  private int[] arr;
  private boolean previewEnabled = false;
  private boolean isTileImageDownloaded = false;
  /**
   * Each page is requested only after the previous one arrives, so list order equals page number.
   */
  private ArrayList<Bitmap> bitmapsList = new ArrayList<>();
  /**
   * Filled as base URL, two directory levels taken from the media id, the id, then the page
   * number: base B and id abcdef12 with page 3 give B/cd/ef/abcdef12/sprite/imagestile-3.jpg.
   */
  public static String PREVIEW_URL_FORMAT = "%s/%s/%s/%s/sprite/imagestile-%d.jpg";
  /**
   * Holds the request in flight. updateUIOnMediaPlaying starts page 0 only while this is null, and
   * resetPreviewParams cancels whatever is held.
   */
  private ImageRequest imageRequest = null;
  private int xPos = -1;
  private boolean pipState = false;
  /**
   * stringForTime clears this buffer before each format, so earlier results do not pile up in it.
   */
  private final StringBuilder formatBuilder = new StringBuilder();
  private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());


  /**
   * Chains to the three-argument constructor; nothing is inflated until setControlData supplies a
   * config.
   */
  public SlikePlayerControl(Context context) {
    this(context, null);
  }

  public SlikePlayerControl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlikePlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Queues a Volley request for one sprite page, with no size limit and RGB_565 decoding. On
   * success the bitmap goes to onTileBitmapLoaded, which requests the following page, so pages
   * arrive one at a time and in order.
   */
  private void fetchTileImage(String url, final int index) {
    // resetPreviewParams sets the list to null, so it is recreated here before any page can be
    // added.
    if (bitmapsList == null)
      bitmapsList = new ArrayList<>();

    // Exceptions from building or queuing the request are swallowed; the chain then stops, and
    // only the pages already held serve the preview.
    try {
      imageRequest = new ImageRequest(
              url
              , response -> onTileBitmapLoaded(index, response)
              , 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, error -> {
        // No request is in flight any more, so a later playing update may ask for page 0 again.
        imageRequest = null;
        if (ConfigLoader.showLogs)
          error.printStackTrace();
      });

      Volley.get().addToRequestQueue(imageRequest);

    } catch (Exception ignored) {

    }
  }

  /**
   * Looks up where the chosen time count sits in arrData, then cuts that cell from the page
   * holding it. With arrData {0, 5, 10, 15} and progress 10, the cell is 2. A page not yet
   * downloaded gives a null bitmap; the exception that follows is caught in updateSeekBarPreview
   * and the previous thumbnail stays.
   */
  private void processTileBitmap(int progress, int[] arrData) {

    int currentIndex = findIndex(arrData, progress);

    Bitmap bmp = getBitmapFromList(currentIndex);
    getThumbnailFromTiledImage(bmp, currentIndex);

  }

  /**
   * A null bitmap ends the chain. Page 0 sets isTileFetched, which stops updateUIOnMediaPlaying
   * from starting the chain again. Every stored page sets isTileImageDownloaded, which lets
   * showHidePreview reveal the preview box.
   */
  private void onTileBitmapLoaded(final int index, final Bitmap bitmap) {
    if (bitmap != null) {
      if (index == 0)
        isTileFetched = true;

      isTileImageDownloaded = true;

      if (bitmapsList == null)
        bitmapsList = new ArrayList<>();

      bitmapsList.add(bitmap);
      // After the pre-increment the counter equals the number of pages held, which is also the
      // next page number; getImagesByIndex stops once it reaches totalImgPages.
      getImagesByIndex(++currentTiledIndex);

    }
  }

  /**
   * Cuts one thumbnail from a page laid out row by row. With 8 rows, 8 columns and 160×90
   * thumbnails, index 83 is cell 19 on its page, in row 19 / 8 = 2 and column 3. The crop
   * therefore starts at x 480, y 180 and is 160×90.
   */
  private void getThumbnailFromTiledImage(Bitmap bitmap, int index) {
    int singleThumbIndex = index % (slikeConfig.streamingInfo.getSlikeMediaPreview().getRows() * slikeConfig.streamingInfo.getSlikeMediaPreview().getColumns());
    double row = Math.ceil(singleThumbIndex / slikeConfig.streamingInfo.getSlikeMediaPreview().getColumns());
    double column = singleThumbIndex % slikeConfig.streamingInfo.getSlikeMediaPreview().getColumns();
    int startYPoint = (int) (
            row
                    * slikeConfig.streamingInfo.getSlikeMediaPreview().getThumbHight()
    );
    Bitmap output = Bitmap.createBitmap(bitmap,

            (int) (column * slikeConfig.streamingInfo.getSlikeMediaPreview().getThumbWidth())

            , startYPoint
            , slikeConfig.streamingInfo.getSlikeMediaPreview().getThumbWidth()
            , slikeConfig.streamingInfo.getSlikeMediaPreview().getThumbHight());

    imgSeekPreview.setImageBitmap(output);
  }

  /**
   * Builds the page URL from thumbPreviewUrl and the lower-cased media id, whose characters 2–3
   * and 4–5 form the directory levels; substring throws if the id is shorter than six characters.
   * The guard reads currentTiledIndex rather than index, and both callers keep the two equal.
   */
  private void getImagesByIndex(int index) {

    String id = slikeConfig.mediaId.toLowerCase(Locale.getDefault());
    String firstDir = id.substring(2, 4);
    String secondDir = id.substring(4, 6);
    String previewUrlForFirstImage = String.format(PREVIEW_URL_FORMAT
            , slikeConfig.thumbPreviewUrl
            , firstDir
            , secondDir
            , id
            , index);

    if (currentTiledIndex < totalImgPages) { // recursive and last image check
      fetchTileImage(previewUrlForFirstImage, index);
    }
  }

  /**
   * Returns null when no page has arrived or the wanted page is missing. Any exception, such as
   * one raised by a missing media-preview object, also gives null.
   */
  private Bitmap getBitmapFromList(int position) {
    try {
      Bitmap bitmap = null;

      if (bitmapsList != null && bitmapsList.size() > 0) {

        // Each page holds rows × columns thumbnails: with 64, positions 0–63 use page 0, 64–127
        // page 1, 128–191 page 2, and so on for every page. A page that has not arrived yields
        // null. An index of -1 from findIndex falls into the first branch.
        int cells = slikeConfig.streamingInfo.getSlikeMediaPreview().getRows() * slikeConfig.streamingInfo.getSlikeMediaPreview().getColumns();
        if (position < cells) {
          bitmap = bitmapsList.get(0);
        } else if (position < 2 * cells && bitmapsList.size() > 1) {
          bitmap = bitmapsList.get(1);
        } else if (position < 3 * cells && bitmapsList.size() > 2) {
          bitmap = bitmapsList.get(2);
        } else if (position / cells < bitmapsList.size()) {
          // From the fourth page on, the page number is position / cells: with 64 cells, position
          // 200 gives 200 / 64 = 3.
          bitmap = bitmapsList.get(position / cells);
        }

      }
      return bitmap;
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        e.printStackTrace();
      return null;
    }
  }

  /**
   * Linear search for the first exact match: a duplicate value resolves to its earliest index, and
   * a value not present gives -1.
   */
  private int findIndex(int arr[], int i) {
    for (int idx = 0; idx < arr.length; idx++) {
      if (arr[idx] == i) {
        return idx;
      }
    }
    return -1;
  }

  /**
   * Unboxes each element; a null element would throw on unboxing.
   */
  private int[] convertIntegers(List<Integer> integers) {
    int[] ret = new int[integers.size()];
    for (int idx = 0; idx < ret.length; idx++) {
      ret[idx] = integers.get(idx);
    }
    return ret;
  }

  /**
   * Cancels the pending auto-hide and drops the handler, so no hide can be scheduled later. It
   * also clears the preview pages, cancels the tile request and unregisters from EventManager, so
   * update is no longer called. It is public and also runs on SL_ONDESTROY.
   */
  public void destroyPlayerControl() {
    if (mHandler != null) {
      mHandler.removeCallbacks(mRunnable);
    }
    mHandler = null;
    resetPreviewParams();
    EventManager.unregisterEvent(this);
  }

  /**
   * Maps each view id to a CONTROL event, and the last argument to triggerControlEvent becomes
   * dispatch_to_Parent in the payload. Any exception in a branch is swallowed, so that tap does
   * nothing further.
   */
  @Override
  public void onClick(View v) {
    try {
      if (v.getId() == R.id.play) {
        // After the video ends, the play tap tags the time text "replay" and resets it to 00:00 of
        // the total. While that tag stays, updatePlaybackProgress leaves the text alone, and
        // SL_REPLAY runs updateUIOnReady.
        if (currentState != null && currentState.equals(SlikePlayerState.SL_ENDED)) {
          timeCurrent.setTag("replay");
          String totalTime = "00:00 / ".concat(stringForTime(playerTotalDuration));
          timeCurrent.setText(totalTime);
          hideControl();
        } else
          showControl(true);
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_PLAY, hashMap, "", false);
      } else if (v.getId() == R.id.next) {
        if (restrictFlag)
          return;
        // Both arrows hide and restrictFlag is set, so neither can send another navigation request
        // until setControl runs for the new item.
        prev.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        hideControl();
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_NEXT, hashMap, "", true);
        restrictFlag = true;
      } else if (v.getId() == R.id.video_info_display) {
        hideControl();
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_PREVIEW_NEXT, hashMap, "", true);
      } else if (v.getId() == R.id.prev) {
        if (restrictFlag)
          return;
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
        hideControl();
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_PREVIOUS, hashMap, "", true);
        restrictFlag = true;
      } else if (v.getId() == R.id.fullscreen) {
        // external_click records whether the host's player-status listener handled fullscreen; the
        // event goes out either way with that flag in the payload.
        putHashMap("external_click", EventManager.getPlayerStatus() != null && EventManager.getPlayerStatus().onClick(SlikeEventType.CONTROL, SlikePlayerState.SL_FULLSCREEN));
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_FULLSCREEN, hashMap, "", false);
      } else if (v.getId() == R.id.share) {
        // A true return from the host's onClick consumes the tap, and no share event is sent; the
        // close branch follows the same rule.
        if (EventManager.getPlayerStatus().onClick(SlikeEventType.CONTROL, SlikePlayerState.SL_SHARE))
          return;

        // With no share text, the title is handed on in share_title for the player side; otherwise
        // this view opens the system chooser itself.
        if (slikeConfig.shareText.isEmpty()) {
          putHashMap("share_title", slikeConfig.title);
          triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_SHARE, hashMap, "", false);
        } else {
          // shareText is sent as the EXTRA_TEXT body with text/plain, and as its EXTRA_TITLE.
          shareData(slikeConfig.shareText, slikeConfig.shareText, "");
        }
      } else if (v.getId() == R.id.crossButton) {
        if (EventManager.getPlayerStatus().onClick(SlikeEventType.CONTROL, SlikePlayerState.SL_CLOSE))
          return;
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_CLOSE, hashMap, "", false);
      } else if (v.getId() == R.id.quality) {
        putHashMap("custom_bitrate", false);
        hideControl();
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_QUALITYCHANGE, hashMap, "", false);
      } else if (v.getId() == R.id.pip) {
        hideControl();
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_PIP_ENTER, hashMap, "", true);
      } else if (v.getId() == R.id.dvrButton) {
        // Leaving DVR shows the Live text and the live icon, and relabels the button to go to DVR.
        // Entering DVR clears the time text, hides the icon and relabels the button to go live.
        // While in DVR, updatePlaybackProgress writes the position into the time text.
        if (isDVRRunning) {
          triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_LIVE_SWITCH, hashMap, "", false);

          isDVRRunning = false;
          timeCurrent.setText(SlikeGlobalDataCache.getInstance().getLive());
          if (liveCircle != null)
            liveCircle.setVisibility(View.VISIBLE);
          jumpToLiveDVR.setText(SlikeGlobalDataCache.getInstance().getGoToDvr());

        } else {
          triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_DVR_SWITCH, hashMap, "", false);
          isDVRRunning = true;
          timeCurrent.setText("");
          if (liveCircle != null)
            liveCircle.setVisibility(View.GONE);
          jumpToLiveDVR.setText(SlikeGlobalDataCache.getInstance().getGoToLive());
        }

      }
    } catch (Exception ignored) {
    }

  }

  private void shareData(String contentData, String subject, String imgPath) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);

    if (imgPath != null && !imgPath.isEmpty()) {
      shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgPath));
      shareIntent.setType("image/*");
    } else {
      shareIntent.setType("text/plain");
    }

    if (contentData != null && !contentData.isEmpty())
      shareIntent.putExtra(Intent.EXTRA_TEXT, contentData);

    if (subject != null && !subject.isEmpty())
      shareIntent.putExtra(Intent.EXTRA_TITLE, subject);

    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // TEMP permissions to share
    if (getContext() != null)
      getContext().startActivity(Intent.createChooser(shareIntent, "Share with"));
  }

  /**
   * Acts only on user drags over non-live media: it shows position / total in the time text and,
   * with previews on, moves the preview box and writes the position into it. Progress set by
   * playback updates has fromUser false and is only logged. SL_MEDIA_PREVIEWS calls this with
   * fromUser true to follow the same path from a gesture.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    try {
      if (!slikeConfig.streamingInfo.isLive && fromUser && timeCurrent != null) {
        setVisibility(timeCurrent, true);
        // Progress is in milliseconds: 75 000 with a total of 600 000 shows 01:15 / 10:00.
        String totalTime = stringForTime(positionValue(progress)) + " / " + stringForTime(playerTotalDuration);
        timeCurrent.setText(totalTime);
        if (slikeConfig != null && previewEnabled) {
          updateSeekBarPreview(progress);

          tvPreviewTime.setText(stringForTime(positionValue(progress)));
        }
      } else if (ConfigLoader.showLogs)
        Log.d(TAG_CONTROL, " progress :: " + progress);
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        Log.d("slike-player", "onProgressChanged" + e.getMessage());
    }

  }

  /**
   * Stops the auto-hide so the overlay stays up while dragging; the preview box appears only once
   * a sprite page has downloaded.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    isSeeking = true;
    cancelControlTimer();
    showHidePreview(View.VISIBLE);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    onStopTrackingTouch(seekBar, false);
  }

  /**
   * Serves both the user's release and the end of a gesture (fromParent true). It restores the
   * hide policy, stores the target in seek_progress and resets the play icon. Only the user's
   * release dispatches SL_SEEKED, preceded by SL_PLAY when currentState is SL_ENDED.
   */
  private void onStopTrackingTouch(SeekBar seekBar, boolean fromParent) {
    try {
      isSeeking = false;
      if (isPause) {
        showControl();
      } else {
        hideAfterTimeout();
      }
      putHashMap("seek_progress", positionValue(seekBar.getProgress()));
      // Below the total, the icon shows play when paused and pause when playing (1 or 2), and
      // stays hidden while the loader shows.
      if (seekBar.getProgress() < playerTotalDuration) {
        setVisibility(play, !isLoaderShowing);
        updatePlayPauseButton(isPause ? 1 : 2);
      }
      if (!fromParent) {
        if (SlikePlayerState.SL_ENDED.equals(currentState))
          triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_PLAY, hashMap, "", false);
        triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_SEEKED, hashMap, "", false);
      }
      showHidePreview(View.GONE);
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        Log.d("slike-player", "onProgressChanged" + e.getMessage());
    }

  }

  /**
   * Does nothing unless previews are enabled and a page has arrived. With a null config the first
   * check does not return. Visibility is set only when it differs.
   */
  private void showHidePreview(int visibility) {
    if (slikeConfig != null && !previewEnabled)
      return;

    if (!isTileImageDownloaded) {
      return;
    }

    if (layoutPreview != null && layoutPreview.getVisibility() != visibility) {
      layoutPreview.setVisibility(visibility);
    }

  }

  /**
   * Removes the pending hide and clears mRunnable; a later hideAfterTimeout builds a fresh one.
   */
  private void cancelControlTimer() {
    if (mHandler != null && mRunnable != null) {
      mHandler.removeCallbacks(mRunnable);
      mRunnable = null;
    }

  }

  /**
   * Handles taps on the player surface: it hides a showing overlay, or else shows it, starting the
   * hide timer only when parentClicked is true.
   */
  private void toggleControlVisibility(boolean parentClicked) {
    if (isControlShowing()) {
      hideControl();
    } else {
      showControl(parentClicked);
    }
  }

  /**
   * Maps the single value Long.MIN_VALUE + 1 to 0, and otherwise narrows the position to int for
   * the seek bar.
   */
  private int progressBarValue(long position) {
    long pos = position;
    if (pos == Long.MIN_VALUE + 1) {
      pos = 0;
    }
    return (int) pos;
  }

  /**
   * Widens seek-bar progress in milliseconds back to a long, for display and for seek_progress.
   */
  private long positionValue(int progress) {
    long pos = progress;
    if (pos == Long.MIN_VALUE + 1) {
      pos = 0;
    }
    return pos;
  }

  /**
   * The overlay counts as showing when this view itself is VISIBLE; hideControl uses GONE.
   */
  private boolean isControlShowing() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * With true it also schedules the auto-hide; with false any earlier timer keeps running.
   */
  private void showControl(boolean hideAfterTimeout) {
    setVisibility(View.VISIBLE);
    if (hideAfterTimeout)
      hideAfterTimeout();
  }

  /**
   * Cancels the timer so the overlay stays until something hides it. Pause, end and SL_CONTROLSHOW
   * use this.
   */
  private void showControl() {
    cancelControlTimer();
    setVisibility(View.VISIBLE);
  }

  /**
   * Replaces any pending hide with a new one that fires after slikeConfig.controlTimeout
   * milliseconds; once destroy has nulled the handler, nothing is posted.
   */
  private void hideAfterTimeout() {
    cancelControlTimer();
    mRunnable = new Runnable() {
      @Override
      public void run() {
        hideControl();
      }
    };
    if (mHandler != null) {
      mHandler.postDelayed(mRunnable, slikeConfig.controlTimeout);
    }
  }

  /**
   * Looks up every control in the newly inflated layout, sets this object as click and seek
   * listener, and shows each button only if its config flag is set. Live layouts show the Live
   * text and a DVR button and hide the seek bar, which setMax may reveal later. It reads
   * slikeConfig directly, so the config must be set first.
   */
  private void initUI(View view) {
    isNextDataRequested = false;
    play = view.findViewById(R.id.play);
    play.setOnClickListener(this);

    next = view.findViewById(R.id.next);
    next.setOnClickListener(this);
    setVisibility(next, slikeConfig.isNextControl);

    prev = view.findViewById(R.id.prev);
    prev.setOnClickListener(this);
    setVisibility(prev, slikeConfig.isPreviousControl);

    fullscreen = view.findViewById(R.id.fullscreen);
    fullscreen.setOnClickListener(this);
    setVisibility(fullscreen, slikeConfig.isFullscreenControl);

    share = view.findViewById(R.id.share);
    share.setOnClickListener(this);
    setVisibility(share, slikeConfig.isShareControl);

    if (supportsPiPMode()) {
      pip = view.findViewById(R.id.pip);
      pip.setOnClickListener(this);
      setVisibility(pip, slikeConfig.isPIPControl);
    }

    crossButton = view.findViewById(R.id.crossButton);
    crossButton.setOnClickListener(this);
    setVisibility(crossButton, slikeConfig.isCloseControl);

    quality = view.findViewById(R.id.quality);
    quality.setOnClickListener(this);
    setVisibility(quality, slikeConfig.isBitrateControl);

    timeCurrent = view.findViewById(R.id.tv_video_time);
    liveCircle = view.findViewById(R.id.live_icon);
    tvPreviewTime = view.findViewById(R.id.tvPreviewTime);
    tvMediaTitle = view.findViewById(R.id.tv_media_title);
    // The title is rendered from HTML and stays invisible until SL_FSENTER shows it.
    if (this.slikeConfig != null) {
      tvMediaTitle.setText(Html.fromHtml(this.slikeConfig.getTitle()));
      tvMediaTitle.setVisibility(View.INVISIBLE);
    }

    seekBar = view.findViewById(R.id.mediacontroller_progress);

    if (slikeConfig.streamingInfo.isLive) {
      timeCurrent.setText(SlikeGlobalDataCache.getInstance().getLive());
      jumpToLiveDVR = view.findViewById(R.id.dvrButton);

      jumpToLiveDVR.setText(SlikeGlobalDataCache.getInstance().getGoToDvr());
      jumpToLiveDVR.setOnClickListener(this);
      seekBar.setVisibility(View.GONE);
    }

    // Seek-bar padding of 14dp at the sides, 11dp on top and 5dp below is applied only when a
    // context is found; otherwise the layout's own padding stays.
    Context ctx = CoreUtilsBase.getLastContextUsingReflection();
    if (this.slikeConfig != null && ctx != null) {

      int left = convertDpToPixel(14, ctx);
      int top = convertDpToPixel(11, ctx);
      int bottom = convertDpToPixel(5, ctx);
      seekBar.setPadding(left, top, left, bottom);
    }
    seekBar.setOnSeekBarChangeListener(this);

    layoutPreview = view.findViewById(R.id.layoutPreview);
    imgSeekPreview = view.findViewById(R.id.imgSeekPreview);
    showHidePreview(View.GONE);
    // The next-video card also acts as a button; a tap on it sends SL_PREVIEW_NEXT.
    final View vi = view.findViewById(R.id.video_info_display);
    if (vi != null) {
      videoInfoDisplay = (VideoInfoDisplay) vi;
    }
    videoInfoDisplay.setOnClickListener(this);
  }

  /**
   * Scales by densityDpi / 160 and truncates, so 14dp on a 480 dpi screen gives 42 px; a null
   * context gives 0.
   */
  private int convertDpToPixel(float dp, Context context) {
    if (context != null) {
      Resources resources = context.getResources();
      DisplayMetrics metrics = resources.getDisplayMetrics();
      float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
      return (int) px;
    }
    return 0;
  }

  /**
   * putHashMap writes dispatch_to_Parent into the field, and every call in this class also passes
   * that field as the map, so the flag travels with the event.
   */
  @Override
  public void triggerControlEvent(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> hashMap, String url, boolean isSendtoParent) {
    putHashMap("dispatch_to_Parent", isSendtoParent);
    EventManager.dispatchEvent(type, state, hashMap, url);
  }

  /**
   * Observer callback for every EventManager event. Events for the VIDEO_PLAYER_TYPE_YT and
   * VIDEO_PLAYER_TYPE_DM player types are ignored, as are events delivered off the main thread.
   * The rest are matched by type and state, and each branch adjusts the overlay or a state field.
   */
  @Override
  public void update(Observable observable, Object data) {
    EventMDO eventMDO = (EventMDO) data;

    if (eventMDO == null)
      return;

    Log.d(TAG_CONTROL, "RP: eventMDO.getState() " + eventMDO.getState());

    if (slikeConfig != null
            && (slikeConfig.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_YT
            || slikeConfig.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_DM))
      return;

    // Views may only be touched on the main thread, so an event delivered elsewhere is dropped,
    // not posted.
    if (Looper.myLooper() == Looper.getMainLooper()) {

      // Playing updates drive progress and preview fetching, then refresh the total and show the
      // DVR button only when hasDVR is true; a missing key counts as false.
      if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_PLAYING && eventMDO.getHashMap() != null) {
        updateUIOnMediaPlaying(eventMDO);
        setMax(eventMDO.getHashMap().get("total_duration"));

        boolean hasDVR = eventMDO.getHashMap().containsKey("hasDVR") ?
                (boolean) eventMDO.getHashMap().get("hasDVR") : false;

        if (jumpToLiveDVR != null) {
          if (hasDVR) {
            jumpToLiveDVR.setVisibility(View.VISIBLE);
          } else {
            jumpToLiveDVR.setVisibility(View.GONE);
          }
        }

      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_READY && eventMDO.getHashMap() != null) {
        updateUIOnReady(eventMDO);

        // Here hasDVR must be in the payload, because it is unboxed without a containsKey check.
        boolean hasDVR = (boolean) eventMDO.getHashMap().get("hasDVR");
        if (jumpToLiveDVR != null) {
          if (hasDVR) {
            jumpToLiveDVR.setVisibility(View.VISIBLE);
          } else {
            jumpToLiveDVR.setVisibility(View.GONE);
          }
        }
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_REPLAY) {

        // Replay resets the UI only when the play tap left the "replay" tag.
        if (timeCurrent != null && timeCurrent.getTag().equals("replay")) {
          updateUIOnReady(eventMDO);
        }

      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_BUFFERING) {
        // Buffering is remembered so that SL_SEEKING updates stop moving the thumb until
        // updateUIOnReady or updateUIOnEnd sets another state.
        currentState = SlikePlayerState.SL_BUFFERING;
        if (playerCurrentPosition != -1L) {
          SlikeGlobalDataCache.getInstance().isIsNetworkAvailable();
        }
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_PAUSE) {
        updateUIOnMediaPause();
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_FSENTER) {
        updateFullscreenButton(2);
        tvMediaTitle.setVisibility(View.VISIBLE);
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_FSEXIT) {
        updateFullscreenButton(1);
        tvMediaTitle.setVisibility(View.INVISIBLE);
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_ENDED) {
        updateUIOnEnd();
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_PARENTCLICKED && eventMDO.getHashMap() != null) {
        // Surface taps after the video has ended are ignored, so the end overlay stays as it is.
        if (eventMDO.getHashMap() != null && SlikePlayerState.SL_ENDED.equals(eventMDO.getHashMap().get("current_state")))
          return;

        toggleControlVisibility((boolean) eventMDO.getHashMap().get("parent_clickd_state"));
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_CONTROLHIDDEN) {
        hideControl();
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_SEEKING && eventMDO.getHashMap() != null) {
        if (currentState != SlikePlayerState.SL_BUFFERING) {
          // Seek updates from the player move the thumb without changing the time text.
          setSeekBarProgress(progressBarValue(getLongValue(eventMDO.getHashMap().get("current_pos"))));
        }
      } else if (eventMDO.getType() == SlikeEventType.ACTIVITY && eventMDO.getState() == SlikePlayerState.SL_ONPAUSE && eventMDO.getHashMap() != null) {
        if (eventMDO.getHashMap() != null && SlikePlayerState.SL_ENDED.equals(eventMDO.getHashMap().get("current_state")))
          return;

        // Pausing during buffering keeps the play icon hidden.
        final boolean lsVisible = !(eventMDO.getHashMap() != null && SlikePlayerState.SL_BUFFERING.equals(eventMDO.getHashMap().get("current_state")));
        setVisibility(play, lsVisible);
        updatePlayPauseButton(1);
      } else if (eventMDO.getType() == SlikeEventType.ACTIVITY && eventMDO.getState() == SlikePlayerState.SL_ONRESUME && eventMDO.getHashMap() != null) {
        if (eventMDO.getHashMap() != null && SlikePlayerState.SL_ENDED.equals(eventMDO.getHashMap().get("current_state")))
          return;

        // On resume, the overlay of a playing video is hidden, and a paused one keeps it.
        if (!isPause)
          hideControl();
      } else if (eventMDO.getType() == SlikeEventType.ACTIVITY && eventMDO.getState() == SlikePlayerState.SL_ONDESTROY) {
        destroyPlayerControl();
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_ERROR && eventMDO.getHashMap() != null) {
        if (isControlShowing()) {
          hideControl();
        }
      } else if (eventMDO.getType() == SlikeEventType.GESTURE && eventMDO.getState() == SlikePlayerState.SL_GESTURESHOWING && eventMDO.getHashMap() != null && eventMDO.getHashMap().containsKey("gesture_showing")) {

        // When a gesture ends on non-live media, its seek is finished as a parent seek: the
        // overlay and icon are restored, but no SL_SEEKED is sent from here.
        if (slikeConfig != null && slikeConfig.streamingInfo != null && !slikeConfig.streamingInfo.isLive && !(boolean) eventMDO.getHashMap().get("gesture_showing")) {
          onStopTrackingTouch(seekBar, true);
        }

        setVisibility(play, !isLoaderShowing && !(boolean) eventMDO.getHashMap().get("gesture_showing"));
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_LOADERVISIBILITY && eventMDO.getHashMap() != null && eventMDO.getHashMap().containsKey("loader_visibility")) {

        // loader_visibility carries a View visibility constant, and only VISIBLE counts as
        // showing.
        isLoaderShowing = (int) eventMDO.getHashMap().get("loader_visibility") == View.VISIBLE;

        setVisibility(play, !isLoaderShowing);
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_QUALITYCHANGE) {
        // nothing to update on quality change
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_CONTROLSHOW) {
        showControl();
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_SET_NEXT_PLAYLIST_DATA && eventMDO.getHashMap() != null) {
        if (ConfigLoader.showLogs)
          Log.d(TAG_CONTROL, "showNextVideoPreview received data... " + playerCurrentPosition + " :: " + playerTotalDuration);
        SlikeConfig config = (SlikeConfig) eventMDO.getHashMap().get("config");
        if (config.streamingInfo != null && !config.streamingInfo.strTitle.isEmpty() && this.slikeConfig != null) {
          videoInfoDisplay.setData(config, this.slikeConfig.nextVideoTitle, this.slikeConfig.nextVideoThumbnail);

          // The card counts down total minus last known position: 600 000 − 590 000 gives 10 000.
          // Clearing isNextDataRequested below lets showNextVideoPreview ask again.
          int timeToHide = (int) (playerTotalDuration - playerCurrentPosition);
          videoInfoDisplay.startVideoIn(timeToHide);
          videoInfoDisplay.setVisibility(View.VISIBLE);
        }

        showControl(true);
        isNextDataRequested = false;
      } else if (eventMDO.getType() == SlikeEventType.GESTURE && eventMDO.getState() == SlikePlayerState.SL_MEDIA_PREVIEWS && eventMDO.getHashMap() != null) {
        showControl();
        // Replays the drag path for a gesture preview: start tracking, set the progress, then the
        // same onProgressChanged a user drag gets. preview_progress must be a Long.
        long progress = (long) eventMDO.getHashMap().get("preview_progress");
        onStartTrackingTouch(seekBar);
        seekBar.setProgress((int) progress);
        onProgressChanged(seekBar, (int) progress, true);
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_PIP_ENTER) {
        // pipState is only recorded here and in the exit branch.
        pipState = true;
      } else if (eventMDO.getType() == SlikeEventType.MEDIA && eventMDO.getState() == SlikePlayerState.SL_PIP_EXIT) {
        pipState = false;
      }


    }
  }

  /**
   * Marks playback as running and sets the icon to 4 for live or 2 otherwise. It then pushes the
   * positions to the bar and starts the sprite-page chain once enough is buffered.
   */
  private void updateUIOnMediaPlaying(EventMDO eventMDO) {

    isPause = false;
    if (this.slikeConfig == null)
      return;
    if (slikeConfig.streamingInfo.isLive) {
      updatePlayPauseButton(4);
    } else {
      updatePlayPauseButton(2);
    }
    if (eventMDO.getHashMap() != null) {
      updatePlaybackProgress(eventMDO.getHashMap().get("current_pos"),
              eventMDO.getHashMap().get("buffered_pos"));
    }

    if (eventMDO.getHashMap() != null && !isTileFetched && imageRequest == null && this.slikeConfig != null && previewEnabled) { // until the first tile is fetched

      try {
        long bufferedPos = (long) eventMDO.getHashMap().get("buffered_pos");

        // buffered_pos is compared in seconds after dividing by 1000: with previewsDndStartTime 5,
        // fetching starts once 5000 is buffered.
        if ((bufferedPos / 1000) >= this.slikeConfig.previewsDndStartTime) {
          if (ConfigLoader.showLogs)
            Log.d(TAG_CONTROL, "Buffer time greater than " + this.slikeConfig.previewsDndStartTime + " sec");

          // Runs on playing updates with no tile request in flight, until page 0 arrives and sets
          // isTileFetched.
          getImagesByIndex(0);
        }

      } catch (Exception e) {

        if (ConfigLoader.showLogs)
          e.printStackTrace();
      }
    }
  }

  /**
   * Restores the quality button that updateUIOnEnd hid, sets the total, and tags the time text "0"
   * so updatePlaybackProgress writes it again.
   */
  private void updateUIOnReady(EventMDO eventMDO) {
    currentState = SlikePlayerState.SL_READY;
    setVisibility(quality, slikeConfig.isBitrateControl);
    if (eventMDO.getHashMap() != null) {
      setMax(eventMDO.getHashMap().get("total_duration"));
    }
    timeCurrent.setTag("0");
  }

  /**
   * A pause shows the play icon and keeps the overlay up with no timer.
   */
  private void updateUIOnMediaPause() {
    isPause = true;
    updatePlayPauseButton(1);
    showControl();
  }

  /**
   * currentState SL_ENDED is what onClick and onStopTrackingTouch check before sending SL_PLAY;
   * the bar is filled to the total and the overlay stays up.
   */
  private void updateUIOnEnd() {
    currentState = SlikePlayerState.SL_ENDED;
    setVisibility(play, true);
    updatePlayPauseButton(3);
    setVisibility(quality, false);
    updatePlaybackProgress(playerTotalDuration, playerTotalDuration);
    showControl();
  }

  /**
   * 1 sets the enter-fullscreen icon and 2 the exit icon; other values change nothing.
   */
  public void updateFullscreenButton(int icon) {
    if (fullscreen != null) {
      if (icon == 1) {
        fullscreen.setImageResource(R.drawable.ic_slike_fullscreen);
      } else if (icon == 2) {
        fullscreen.setImageResource(R.drawable.ic_slike_fullscreen_exit);
      }
    }
  }

  /**
   * 1 is play, 2 pause, 3 replay and 4 stop; other values leave the icon unchanged.
   */
  public void updatePlayPauseButton(int imageNo) {
    if (play != null) {
      if (imageNo == 1) {
        play.setImageResource(R.drawable.ic_slike_player_play);
      } else if (imageNo == 2) {
        play.setImageResource(R.drawable.ic_slike_player_pause);
      } else if (imageNo == 3) {
        play.setImageResource(R.drawable.ic_slike_player_replay);
      } else if (imageNo == 4) {
        play.setImageResource(R.drawable.ic_slike_player_stop);
      }
    }
  }

  private void setSeekBarProgress(int progress) {
    if (seekBar != null) {
      seekBar.setProgress(progress);
    }
  }

  /**
   * Positions arrive as Objects and must be Longs, since anything else reads as -1 through
   * getLongValue. Live streams show a bar only once the total passes 60 000. VOD updates need both
   * positions, the total and the time view; otherwise the time view is hidden until it has a tag.
   */
  public void updatePlaybackProgress(Object currentSeconds, Object bufferedSeconds) {
    try {
      if (ConfigLoader.showLogs)
        Log.d(TAG_CONTROL, "playerTotalDuration :: " + playerTotalDuration);

      if (slikeConfig.streamingInfo.isLive) {
        if (playerTotalDuration > 60000) {
          setMax(playerTotalDuration);
          if (!isSeeking) {
            String totalTime = stringForTime(positionValue((int) getLongValue(currentSeconds)))
                    + " / "
                    + stringForTime(this.playerTotalDuration);
            // In DVR mode the time text shows the current position alone, in place of the Live
            // label.
            if (isDVRRunning) {
              timeCurrent.setText(stringForTime(positionValue((int) getLongValue(currentSeconds))));
            }
          }
          if (seekBar != null) {
            if (!isSeeking) {
              setSeekBarProgress(progressBarValue(getLongValue(currentSeconds)));
            }
            int b = progressBarValue(getLongValue(bufferedSeconds));
            seekBar.setSecondaryProgress(b);
          }

        }

        setVisibility(timeCurrent, true);
      } else {
        if (currentSeconds == null || bufferedSeconds == null
                || getLongValue(currentSeconds) == -1L || getLongValue(bufferedSeconds) == -1L
                || timeCurrent == null || playerTotalDuration == -1L) {
          if (timeCurrent != null && timeCurrent.getTag() == null) {
            setVisibility(timeCurrent, false);
            if (ConfigLoader.showLogs)
              Log.d(TAG_CONTROL, "-------------------- showNextVideoPreview --------------------------");
          }
          return;
        }

        // The tag decides whether the text is written. Null means no total yet. "replay" leaves
        // the 00:00 text from the replay tap. Any other value allows the update and becomes "1".
        if (timeCurrent != null && timeCurrent.getTag() != null && !timeCurrent.getTag().equals("replay")) {
          playerCurrentPosition = (int) getLongValue(currentSeconds);

          timeCurrent.setTag("1");
          setVisibility(timeCurrent, true);
          if (!isSeeking) {
            String totalTime = stringForTime(positionValue((int) getLongValue(currentSeconds)))
                    + " / "
                    + stringForTime(this.playerTotalDuration);
            timeCurrent.setText(totalTime);
          }
          if (seekBar != null) {
            if (!isSeeking) {
              setSeekBarProgress(progressBarValue(getLongValue(currentSeconds)));
            }
            int b = progressBarValue(getLongValue(bufferedSeconds));
            seekBar.setSecondaryProgress(b);
          }
        }

        // Runs even under the "replay" tag, so the next-video countdown keeps going.
        showNextVideoPreview(playerTotalDuration, getLongValue(currentSeconds));

      }
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        Log.d("slike-player", "updatePlaybackProgress" + " : " + e.getMessage());
    }

  }

  /**
   * Stores the total and sizes the bar; a total of -1 leaves the maximum unchanged. For live media
   * the bar appears above 60 000 and hides again at or below it. For VOD, an untagged time view
   * gets 00:00 / total and the tag "0", and the live icon is hidden.
   */
  private void setMax(Object duration) {
    playerTotalDuration = getLongValue(duration);

    if (slikeConfig.streamingInfo.isLive) {
      if (playerTotalDuration > 60000 && seekBar.getVisibility() == View.GONE) {
        seekBar.setVisibility(View.VISIBLE);
      } else if (playerTotalDuration <= 60000 && seekBar.getVisibility() == View.VISIBLE) {
        seekBar.setVisibility(View.GONE);
      }
    }
    if (timeCurrent != null && timeCurrent.getTag() == null && !slikeConfig.streamingInfo.isLive) {
      timeCurrent.setTag("0");
      String totalTime = "00:00 / " + stringForTime(playerTotalDuration);
      timeCurrent.setText(totalTime);
      if (liveCircle != null)
        liveCircle.setVisibility(GONE);
    }
    if (seekBar != null && playerTotalDuration != -1) {
      seekBar.setMax((int) playerTotalDuration);
    }
  }

  private void hideControl() {
    setVisibility(View.GONE);
  }

  /**
   * Needs streamingInfo. It replaces this view's children with the live or VOD layout, wires the
   * controls, registers for events and starts hidden, then rebuilds the preview state from
   * scratch.
   */
  public void setControl() {
    restrictFlag = false;
    if (slikeConfig != null && slikeConfig.streamingInfo != null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());

      // A later config replaces the copy inflated for the earlier one, so lookups below find the
      // new views and no stale controls stay on screen.
      removeAllViews();
      // Inflate a new view hierarchy from the specified xml resource.
      View layout;
      if (slikeConfig.streamingInfo.isLive) {
        layout = inflater.inflate(R.layout.slike_control_live_view, this);
        TextView connectedSlikeCastText = layout.findViewById(R.id.connected_to_slikecast);
        connectedSlikeCastText.setText(SlikeGlobalDataCache.getInstance().getConnectToSlikeCast());
      } else {
        layout = inflater.inflate(R.layout.slike_control_vod_view, this);
      }
      initUI(layout);
      EventManager.registerEvent(this);
      hideControl();
      // Sprite pages and flags left by an earlier config are dropped, so this config's own pages
      // are fetched and shown.
      resetPreviewParams();
      previewSetup();
    }
  }

  /**
   * Decides whether seek previews run. They need a mode other than OFF and a network type other
   * than 2 or 3; then type 4, Wi-Fi, or mode AUTO or ON turns them on. A media preview with time
   * counts must also exist.
   */
  private void previewSetup() {
    if (slikeConfig != null) {
      previewMode = slikeConfig.slikePreview;

      int isOnMobile = CoreUtilsBase.getNetworkType(getContext());
      if (previewMode != SlikePreview.OFF && isOnMobile != 2 && isOnMobile != 3) {
        if (isOnMobile == 4 || CoreUtilsBase.isOnWifi(getContext())
                || previewMode == SlikePreview.AUTO
                || previewMode == SlikePreview.ON) {
          previewEnabled = true;
        }
        if (slikeConfig.streamingInfo != null
                && slikeConfig.streamingInfo.getSlikeMediaPreview() != null
                && slikeConfig.streamingInfo.getSlikeMediaPreview().getTimeCounts() != null) { // check if any thing mismatch than disable preview

          List<Integer> intList = slikeConfig.streamingInfo.getSlikeMediaPreview().getTimeCounts();
          if (intList != null && intList.size() > 0) {
            // Page count is counts divided by cells per page, rounded up: 150 counts in an 8×8
            // grid need ceil(150 / 64) = 3 pages.
            totalImgPages = (int) (Math.ceil((double) intList.size() / (slikeConfig.streamingInfo.slikeMediaPreview.getRows() * slikeConfig.streamingInfo.slikeMediaPreview.getColumns())));
            arr = convertIntegers(intList);
          }


        } else {
          previewEnabled = false;
        }
      } else {
        previewEnabled = false;
      }

    } else {
      previewEnabled = false;
    }
  }

  /**
   * Returns every preview field to its start value, except totalImgPages and previewMode, and
   * cancels the tile request. totalImgPages keeps its value until previewSetup computes a new one.
   */
  private void resetPreviewParams() {
    currentTiledIndex = 0;
    isTileFetched = false;
    bitmapsList = null;
    arr = null;
    previewEnabled = false;
    isTileImageDownloaded = false;
    xPos = -1;

    if (imageRequest != null && getContext() != null)
      Volley.get(getContext()).cancelRequest(imageRequest);
    imageRequest = null;
  }

  /**
   * Centres the preview box over the seek thumb, shifted 10 px and clamped to the screen width,
   * then shows the thumbnail for the drag time. With a 200 px box and the thumb centre at 90, x =
   * 100 − 100 = 0. With the centre at 1000 on a 1080 px screen, 910 is clamped to 880.
   */
  private void updateSeekBarPreview(int pos) {
    try {
      // pos is in milliseconds, and the time counts are compared in whole seconds: 75 400 becomes
      // 75.
      int progress = pos / 1000;

      xPos = seekBar.getThumb().getBounds().centerX();

      xPos = xPos + 10;

      int x = xPos - (layoutPreview.getWidth() / 2);
      if (x < 0) {
        x = 0;
      } else if (x >= (CoreUtilsBase.getDeviceWidth() - layoutPreview.getWidth())) {
        x = CoreUtilsBase.getDeviceWidth() - layoutPreview.getWidth();
      }

      layoutPreview.setX(x);
      if (bitmapsList != null && bitmapsList.size() > 0) {
        // processTileBitmap searches arr for the value returned here, so that value has to be one
        // of the time counts.
        processTileBitmap(nearestImageIndex(progress, arr), arr);
      }
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        e.printStackTrace();
    }

  }

  private int nearestImageIndex(int x, int array[]) {
    return CoreUtilsBase.findClosest(array, x);
  }

  /**
   * Picture-in-picture needs API 26 or later; on older devices the pip button is never looked up.
   */
  public boolean supportsPiPMode() {
    return Build.VERSION.SDK_INT >= 26;
  }

  /**
   * Entry point for a new item: it stores the config and rebuilds the overlay. Most other methods
   * read slikeConfig and expect it to be set.
   */
  @Override
  public void setControlData(SlikeConfig slikeConfig) {
    this.slikeConfig = slikeConfig;
    setControl();
  }

  private void putHashMap(String key, Object value) {
    if (hashMap == null)
      hashMap = new HashMap<>();

    hashMap.put(key, value);

  }

  /**
   * Rounds milliseconds to the nearest second and formats them as mm:ss, or h:mm:ss from one hour
   * up; negatives show as 00:00. 3 725 600 becomes 3726 s and shows 1:02:06, and 59 499 shows
   * 00:59.
   */
  private String stringForTime(long timeMs) {
    if (timeMs < 0) {
      timeMs = 0;
    }
    long totalSeconds = (timeMs + 500) / 1000;
    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = totalSeconds / 3600;
    formatBuilder.setLength(0);
    return hours > 0
            ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            : formatter.format("%02d:%02d", minutes, seconds).toString();
  }

  /**
   * Hides with GONE rather than INVISIBLE; null views are skipped, as pip is below API 26.
   */
  private void setVisibility(View btn, boolean shouldShow) {
    if (btn == null) {
      return;
    }
    if (shouldShow) {
      btn.setVisibility(VISIBLE);
    } else {
      btn.setVisibility(GONE);
    }
  }

  /**
   * For autoplay configs with a known total, keeps the next-video card counting down and asks once
   * for the next item when the remaining time reaches nextCounter. Past 80%, checkShouldHide on
   * the card can end the call early.
   */
  private boolean showNextVideoPreview(long duration, long progress) {
    if (this.slikeConfig == null)
      return true;

    if (this.slikeConfig.isAutoPlay && videoInfoDisplay != null) {
      if (duration > 0) {
        int timeToHide = (int) (duration - progress);
        // Long arithmetic runs before narrowing: 500 000 of 600 000 gives 83.
        int percent = (int) (progress * 100 / duration);

        if (percent > 80) {
          if (videoInfoDisplay.checkShouldHide()) {
            return false;
          }
        }


        videoInfoDisplay.startVideoIn(timeToHide);

        if (isNextDataRequested)
          return true;

        int durationInt = (int) getLongValue(playerTotalDuration);
        int progressInt = (int) getLongValue(progress);

        int remaining = durationInt - progressInt;

        // With total 600 000, position 590 000 and nextCounter 15 000, the remaining 10 000 is
        // within the limit, so the request is sent and isNextDataRequested blocks repeats.
        if (remaining <= this.slikeConfig.nextCounter) {
          isNextDataRequested = true;
          if (ConfigLoader.showLogs)
            Log.d(TAG_CONTROL, "--------------------showNextVideoPreview called for data...");

          triggerControlEvent(SlikeEventType.CONTROL, SlikePlayerState.SL_GET_NEXT_PLAYLIST_DATA, hashMap, "", false);
        }


      }
    }

    return true;

  }

  /**
   * Unboxes a Long. Null, an Integer or any other type fails the cast and gives -1, which callers
   * treat as unknown.
   */
  private long getLongValue(Object value) {
    long val = -1;
    try {
      val = (long) value;
    } catch (Exception e) {
      if (ConfigLoader.showLogs)
        Log.d(TAG_CONTROL, "getLongValue : " + e.getMessage());
    }
    return val;
  }
}
