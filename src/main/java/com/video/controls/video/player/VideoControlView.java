/*
 * Provides an abstract FrameLayout overlay that controls a SimpleVideoPlayer's ExoPlayer through a
 * seek bar with position and duration labels, a play/pause button and optional rewind and
 * fast-forward buttons. The inner PlayerEventHandler takes seek-bar, click and player events and
 * calls the same refresh steps refreshAll runs: play/pause icon, seekability, and progress. Two
 * posted runnables drive timing: progressRunnable reposts itself while the player is neither idle
 * nor ended, and hideRunnable hides the controls showTimeoutMs after the last show or click.
 * Touches toggle the controls unless the player is locked.
 */
package com.video.controls.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.text.Cue;
import com.video.controls.video.SimpleVideoPlayer;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public abstract class VideoControlView extends FrameLayout
		implements
		View.OnTouchListener,
		Player.Listener {

	/**
	 * isControlVisible reads this view's visibility, and setControlVisibility toggles it together
	 * with bottomBar.
	 */
	protected View controlsLayout;
	protected View bottomBar;

	/**
	 * Listener to be notified about changes of the visibility of the UI control elements.
	 */
	public interface VisibilityListener {
	}

	/**
	 * A reusable scratch window that updateNavigation fills to read isSeekable.
	 */
	private final Timeline.Window window;
	/**
	 * formatTime clears this builder on each call, so the formatter always writes into an empty
	 * buffer.
	 */
	private final StringBuilder formatBuilder;
	private final Formatter formatter;
	protected Context context;

	/**
	 * A single handler object serves the seek bar, the buttons and the player events.
	 */
	private final PlayerEventHandler listener;

	private ExoPlayer player;

	protected SimpleVideoPlayer videoPlayer;

	/**
	 * The ID of the layout file to be inflated as the contents of the player controller.
	 */
	protected int layoutResId = R.layout.controls_layout;

	protected TextView durationView;
	protected TextView positionView;
	protected TextView liveLabel;
	protected SeekBar seekBar;
	protected ImageButton playPauseButton;
	protected View rewindButton;
	protected View fastForwardButton;

	protected View topBar;

	/**
	 * True while the user drags the seek bar. During that time updateProgress leaves the position
	 * label and seek progress alone, so the drag preview is not overwritten.
	 */
	private boolean seeking;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideControls();
		}
	};

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	/**
	 * Lets showDefault show the controls even when the duration is unknown.
	 */
	protected boolean seekBarHidden;

	private int rewindIncrementMs;
	private int fastForwardIncrementMs;
	private int showTimeoutMs;

	public VideoControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoControlView(
			Context context,
			AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		rewindIncrementMs = 5000;
		fastForwardIncrementMs = 15000;
		showTimeoutMs = 5000;

		window = new Timeline.Window();
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		listener = new PlayerEventHandler();

		// This runs inside the constructor, so a getLayoutID override must not rely on subclass
		// fields, which are not yet initialized.
		LayoutInflater.from(context).inflate(getLayoutID(), this);
		setOnTouchListener(this);

		// The layout must contain the seek bar and play/pause button, which are used right after
		// this. The rewind and fast-forward views are not bound here and stay null unless a
		// subclass bindViews sets them.
		bindViews();
		seekBar.setPadding(0, 0, 0, 0);

		seekBar.setOnSeekBarChangeListener(listener);
		playPauseButton.setOnClickListener(listener);

		if (rewindButton != null) {
			rewindButton.setOnClickListener(listener);
		}
		if (fastForwardButton != null) {
			fastForwardButton.setOnClickListener(listener);
		}

		// With no player yet, this shows the play icon, disables seeking and sets both labels to
		// 00:00.
		refreshAll();
	}

	protected int getLayoutID() {
		return layoutResId;
	}

	/**
	 * Hides the controller.
	 */
	public void hideControls() {
		setControlVisibility(false);
		removeCallbacks(hideRunnable);
	}

	// Player.Listener implementation

	@Override
	public void onPositionDiscontinuity(
			Player.PositionInfo oldPosition,
			Player.PositionInfo newPosition,
			@Player.DiscontinuityReason int reason) {
		// Only defers to the default. The real refresh on discontinuities happens in
		// PlayerEventHandler.
		Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
	}

	@Override
	public void onCues(List<Cue> cues) {
		Player.Listener.super.onCues(cues);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns false in every case, so the touch keeps propagating to other handlers.
		if (isPlayerLocked()) {
			return false;
		}
		if (isControlVisible()) {
			hideControls();
		} else {
			showDefault();
		}
		return false;
	}

	protected void bindViews() {
		topBar = findViewById(R.id.topController);
		controlsLayout = findViewById(R.id.parent);
		bottomBar = findViewById(R.id.bottomController);
		durationView = findViewById(R.id.durationView);
		positionView = findViewById(R.id.positionView);
		liveLabel = findViewById(R.id.liveLabel);
		seekBar = findViewById(R.id.progressBar);
		playPauseButton = findViewById(R.id.playPauseButton);
	}

	protected boolean isPlayerLocked() {
		if (videoPlayer != null) {
			return videoPlayer.isLocked();
		}
		return false;
	}

	public boolean isControlVisible() {
		return controlsLayout.getVisibility() == VISIBLE;
	}

	protected void resetVideo() {
		setVideoReset(false);
	}

	protected void setControlVisibility(boolean visible) {
		if (visible) {
			controlsLayout.setVisibility(VISIBLE);
			bottomBar.setVisibility(VISIBLE);
		} else {
			controlsLayout.setVisibility(GONE);
			bottomBar.setVisibility(GONE);
		}
	}

	/**
	 * Sets the video player to control.
	 *
	 */
	public void setVideoPlayer(SimpleVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
		// The view detaches from the previous ExoPlayer first, so that player no longer calls back
		// into it.
		if (player != null) {
			player.removeListener(this);
		}
		player = videoPlayer.getSimpleExoPlayer();
		if (this.videoPlayer.shouldHideSeekBar()) {
			setSeekBarVisibility(GONE);
		}
		player.addListener(this);
		if (videoPlayer != null) {
			videoPlayer.addListener(listener);
		}
		refreshAll();
	}

	protected void setVideoReset(boolean reset) {
		if (videoPlayer != null) {
			videoPlayer.setVideoReset(reset);
		}
	}

	public void setVisibilityListener(VisibilityListener listener) {

	}

	/**
	 * Sets the duration for rewind
	 *
	 * @param rewindIncrementMs The range of this rewind in milliseconds.
	 */
	public void setRewindIncrementMs(int rewindIncrementMs) {
		this.rewindIncrementMs = rewindIncrementMs;
	}

	/**
	 * Sets the visibility of the seek bar and the time labels.
	 *
	 * @param visibility The view visibility to apply.
	 */
	public void setSeekBarVisibility(int visibility) {
		seekBar.setVisibility(visibility);
		durationView.setVisibility(visibility);
		liveLabel.setVisibility(visibility);
		positionView.setVisibility(visibility);
		// Only GONE counts as hidden; INVISIBLE leaves seekBarHidden false.
		if (visibility == View.GONE) {
			seekBarHidden = true;
		} else {
			seekBarHidden = false;
		}
	}

	/**
	 * Adds rather than replaces, so registering one listener twice notifies it twice.
	 */
	public void setSeekChangeListener(SeekListener seekChangeListener) {
		if (seekListeners == null) {
			seekListeners = new ArrayList<>();
		}
		seekListeners.add(seekChangeListener);
	}

	public void setShowDurationMs(int showTimeoutMs) {
		this.showTimeoutMs = showTimeoutMs;
	}

	/**
	 * Sets the duration for fast forward
	 *
	 * @param fastForwardIncrementMs The range of this fast forward in milliseconds
	 */
	public void setFastForwardIncrementMs(int fastForwardIncrementMs) {
		this.fastForwardIncrementMs = fastForwardIncrementMs;
	}

	/**
	 * Shows the controller for the current timeout.
	 */
	public void showDefault() {
		// An unset or zero duration blocks showing unless the seek bar is hidden.
		if ((player != null && player.getDuration() > 0)
				|| seekBarHidden) {
			showControls(showTimeoutMs);
		}
	}

	/**
	 * Cancels both runnables, so the controls stay visible and progress stops updating until
	 * showControls runs again. The replay icon is applied 500 ms later.
	 */
	public void showReplayState() {
		setVideoReset(true);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				playPauseButton.setImageResource(R.drawable.ic_replay_icon);
			}
		}, 500);
		removeCallbacks(progressRunnable);
		removeCallbacks(hideRunnable);
		setControlVisibility(true);
	}

	/**
	 * Shows the controller for a specified range of time. The {@code playerControlTimeoutMs}
	 * parameter sets after how long the controller is hidden again.
	 *
	 * @param playerControlTimeoutMs The duration that the controller is shown for in milliseconds.
	 *                               Specify 0 to prevent the controller from hiding after a period of inactivity.
	 */
	public void showControls(int playerControlTimeoutMs) {
		setControlVisibility(true);
		refreshAll();
		// Overwrites showTimeoutMs, so later showDefault calls reuse this timeout. A value of 0
		// keeps the controls up.
		this.showTimeoutMs = playerControlTimeoutMs;
		scheduleHide();
	}

	private void refreshAll() {
		updatePlayPauseButton();
		updateNavigation();
		updateProgress();
	}

	private void updateNavigation() {

		Timeline currentTimeline = player != null ? player.getCurrentTimeline() : null;
		boolean enableSeeking = false;
		if (currentTimeline != null) {
			try {
				// Any exception here, such as a window index outside the timeline, leaves seeking
				// disabled.
				currentTimeline.getWindow(player.getCurrentWindowIndex(), window);
				enableSeeking = window.isSeekable;
			} catch (Exception e) {
			}
		}
		setViewEnabled(enableSeeking, fastForwardButton);
		setViewEnabled(enableSeeking, rewindButton);
		seekBar.setEnabled(enableSeeking);
	}

	private void updatePlayPauseButton() {
		boolean shouldShowPauseButton = player != null && player.getPlayWhenReady();
		// While locked, the icon is left as it is.
		if (!isPlayerLocked()) {
			if (shouldShowPauseButton) {
				playPauseButton.setImageResource(R.drawable.ic_pause_normal);
			} else {
				playPauseButton.setImageResource(R.drawable.ic_play_normal);
			}
		}
	}

	private void updateProgress() {
		long duration = player == null ? 0 : player.getDuration();
		long position = player == null ? 0 : player.getCurrentPosition();
		durationView.setText(formatTime(duration));
		if (!seeking) {
			positionView.setText(formatTime(position));
		}
		int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
		// While buffering, the seek thumb is held in place, but secondary (buffered) progress
		// still updates.
		if (!seeking && state != Player.STATE_BUFFERING) {
			seekBar.setProgress(positionToProgress(position));
		}
		long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
		seekBar.setSecondaryProgress(positionToProgress(bufferedPosition));
		// Clears any pending update so only one progressRunnable is ever queued.
		removeCallbacks(progressRunnable);
		if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
			long delayMs = 1000;
			if (player.getPlayWhenReady() && state == Player.STATE_READY) {
				// Aims the next refresh at the next whole second of position. For position 12,350
				// ms, the delay is 650 ms. For 12,900 ms, it is 100 ms, which is under 200, so it
				// becomes 1,100 ms. When paused or not ready, the delay stays at 1,000 ms.
				delayMs = 1000 - (position % 1000);
				if (delayMs < 200) {
					delayMs += 1000;
				}
			}
			postDelayed(progressRunnable, delayMs);
		}
	}

	private void fastForward() {
		long target = player.getCurrentPosition() + fastForwardIncrementMs;
		long duration = player.getDuration();
		// With an unknown duration, the target is not clamped to the end.
		player.seekTo(duration == C.TIME_UNSET ? target : Math.min(target, duration));
	}

	private void rewind() {
		// Clamps at 0, so rewinding 5,000 ms from 3,000 ms seeks to 0.
		player.seekTo(Math.max(player.getCurrentPosition() - rewindIncrementMs, 0));
	}

	private void scheduleHide() {
		removeCallbacks(hideRunnable);
		// A timeout of 0 or less never auto-hides.
		if (showTimeoutMs > 0) {
			postDelayed(hideRunnable, showTimeoutMs);
		}
	}

	private long progressToPosition(int progress) {
		long duration = player == null ? C.TIME_UNSET : player.getDuration();
		// Progress is in thousandths of the duration: progress 250 with a duration of 200,000 ms
		// gives 50,000 ms.
		return duration == C.TIME_UNSET ? 0 : ((duration * progress) / 1000L);
	}

	private int positionToProgress(long position) {
		long duration = player == null ? C.TIME_UNSET : player.getDuration();
		// The zero-duration guard avoids dividing by zero. Position 30,000 of 120,000 ms maps to
		// 250.
		return duration == C.TIME_UNSET || duration == 0
				? 0
				: (int) ((position * 1000L) / duration);
	}

	private void setViewEnabled(boolean enabled, View view) {
		if (view == null) {
			return;
		}
		view.setEnabled(enabled);
		// Disabled buttons are dimmed but stay visible and keep a nonzero alpha.
		view.setAlpha(enabled ? 1f : 0.3f);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled; key-up and other actions go to default dispatch.
		if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(event);
		}
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				rewind();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				fastForward();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				player.setPlayWhenReady(!player.getPlayWhenReady());
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				player.setPlayWhenReady(true);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				player.setPlayWhenReady(false);
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				fastForward();
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				rewind();
				break;
			default:
				// Unlisted keys go to the default handling.
				return super.dispatchKeyEvent(event);
		}
		// Every handled key re-shows the controls and consumes the event.
		showDefault();
		return true;
	}

	private ArrayList<SeekListener> seekListeners;

	private String formatTime(long timeMs) {
		if (timeMs == C.TIME_UNSET) {
			timeMs = 0;
		}
		// Adding 500 rounds to the nearest second. 3,725,400 ms gives 3,725 s, shown as "1:02:05",
		// and 65,499 ms gives 65 s, shown as "01:05".
		long totalSeconds = (timeMs + 500) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		return hours > 0
				? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private final class PlayerEventHandler implements Player.Listener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Dragging only updates the label; the actual seek waits for release.
			if (fromUser) {
				positionView.setText(formatTime(progressToPosition(progress)));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops auto-hide while dragging. scheduleHide restarts it on release.
			removeCallbacks(hideRunnable);
			seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
			setVideoReset(false);
			// The position is captured before seekTo so listeners get both the old and new
			// positions.
			long oldPosition = player.getCurrentPosition();
			player.seekTo(progressToPosition(seekBar.getProgress()));

			if (seekListeners != null) {
				for (SeekListener seekListener : seekListeners) {
					if (seekListener != null)
						seekListener.onSeekFinished(oldPosition, player.getCurrentPosition());
				}
			}

			scheduleHide();
		}

		@Override
		public void onPlaybackStateChanged(@Player.State int playbackState) {
			updatePlayPauseButton();
			updateProgress();
		}

		@Override
		public void onPositionDiscontinuity(
				Player.PositionInfo oldPosition,
				Player.PositionInfo newPosition,
				@Player.DiscontinuityReason int reason) {

			updateNavigation();
			updateProgress();
		}

		@Override
		public void onTimelineChanged(Timeline timeline, @Player.TimelineChangeReason int reason) {
			updateNavigation();
			updateProgress();
		}

		@Override
		public void onClick(View view) {
			// Clicks are ignored while the controls are hidden.
			if (!isControlVisible()) {
				return;
			}
			Timeline currentTimeline = player.getCurrentTimeline();
			if (fastForwardButton == view) {
				fastForward();
			} else if (rewindButton == view && currentTimeline != null) {
				rewind();
			} else if (playPauseButton == view) {
				// When locked, the button resets the video instead of toggling playback.
				if (isPlayerLocked()) {
					resetVideo();
				} else {
					player.setPlayWhenReady(!player.getPlayWhenReady());
				}
			}
			// Any accepted click restarts the hide timer.
			scheduleHide();
		}
	}

	public interface SeekListener {

		void onSeekFinished(long oldPosition, long newPosition);
	}
}
