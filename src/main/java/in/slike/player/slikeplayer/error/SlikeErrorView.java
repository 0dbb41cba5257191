/*
 * Shows one of two panels in a FrameLayout: an error panel with a message, retry button and
 * poster, or an event panel counting down to a start time. showEventView switches panels and
 * stores the target time and a status code; startTimer then re-posts itself every second, updating
 * the title and hh:mm:ss timer until the time is unset, the view is hidden or paused, or an ended
 * status hides the timer. isTimerStarted keeps one loop running, isCountDownPaused stops it on
 * detach or when the window is not visible, and the attach and visibility callbacks restart it.
 */
package in.slike.player.slikeplayer.error;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.SlikePlayer;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.Volley;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Customisable Error/Event can be inflated in any container to show
 * error when any error occoured or show event time till event start and can be customisable.
 */
public class SlikeErrorView extends FrameLayout {

    private final String TAG = this.getClass().getName();
    private Button btnRetry;
    private TextView txtRetry, txtEventTitle, txtTimer;
    private ImageView imgRetry;
    private LinearLayout layoutError, layoutEvent;
    /**
     * Event start time in epoch milliseconds, compared with System.currentTimeMillis; zero or
     * negative stops the countdown.
     */
    private long lTime = 0;
    /**
     * Status from showEventView: 0 shows the resume text, 2 the ended text, -1 the live countdown;
     * any other value leaves the title unchanged while the loop keeps running.
     */
    private int nStatus = -1;
    private AtomicBoolean isCountDownPaused = new AtomicBoolean(), isTimerStarted = new AtomicBoolean();

    public SlikeErrorView(Context context) {
        this(context, null);
    }

    public SlikeErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlikeErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.slike_error_view, this);

        setUpUI();
    }

    private void setPosterBitmap(Bitmap bitmap) {
        imgRetry.setImageBitmap(bitmap);
    }

    private String getTimeString() {

        long lCurrentTime = System.currentTimeMillis();
        // The remaining time is split into hours, leftover minutes and leftover seconds; e.g.
        // 3,723,000 ms gives 1 h, 62 - 60 = 2 min, 3723 - 3720 = 3 s, so "01:02:03". Hours are not
        // wrapped, so 100 hours prints as 100.
        long lTimeDiff = lTime - lCurrentTime;

        String strTime = "";
        if (lTimeDiff <= 0) {
            return "00:00:00";
        }

        Locale locale = Locale.getDefault();
        strTime = String.format(locale, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(lTimeDiff),
                TimeUnit.MILLISECONDS.toMinutes(lTimeDiff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(lTimeDiff)),
                TimeUnit.MILLISECONDS.toSeconds(lTimeDiff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(lTimeDiff)));

        return strTime;
    }

    private void setUpUI() {

        btnRetry = findViewById(R.id.retry_btn);

        txtRetry = findViewById(R.id.retry_text);
        imgRetry = findViewById(R.id.retry_poster);


        layoutEvent = findViewById(R.id.event_view);
        layoutError = findViewById(R.id.error_view);


        txtEventTitle = findViewById(R.id.event_text);
        txtTimer = findViewById(R.id.event_timer_text);

        isTimerStarted.set(false);
        isCountDownPaused.set(false);

        // The default texts are applied on a later turn of the constructing thread's looper, so
        // text set on these views right after construction is replaced when this runs.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                txtRetry.setText(SlikePlayer.getSlikeStrings().getEither_internet_is_unvailable_or_the_video_stream_is_broken());
                btnRetry.setText(SlikePlayer.getSlikeStrings().getReload());
                txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_will_start_in());
            }
        });

    }

    private void startTimer() {

        // Each early exit clears isTimerStarted so a later attach, visibility change or
        // showEventView can start a fresh loop.
        if (lTime <= 0) {

            isTimerStarted.set(false);
            return;
        }


        if (!isShown() || isCountDownPaused.get()) {
            isTimerStarted.set(false);
            return;
        }


        switch (nStatus) {
            case 0:
                txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_will_resume_shortly());
                if (txtTimer.getVisibility() == VISIBLE) {
                    txtTimer.setVisibility(View.GONE);
                }
                break;

            // With status 2 a visible timer is hidden and the loop ends here; if the timer was
            // already hidden the loop keeps re-posting.
            case 2:
                txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_is_ended());
                if (txtTimer.getVisibility() == VISIBLE) {
                    txtTimer.setVisibility(View.GONE);
                    isTimerStarted.set(false);
                    return;
                }
                break;

            case -1:
                // Within 1 ms of the start time the timer gives way to the resume text; otherwise
                // the title and remaining time are refreshed on each tick.
                if (lTime - System.currentTimeMillis() <= 1) {
                    txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_will_resume_shortly());

                    if (txtTimer.getVisibility() == VISIBLE) {
                        txtTimer.setVisibility(View.GONE);
                    }

                } else {
                    txtEventTitle.setText(R.string.event_start_text);

                    String getString = getTimeString();
                    if (TextUtils.isEmpty(getString)) {

                        if (txtTimer.getVisibility() == VISIBLE) {
                            txtTimer.setVisibility(View.GONE);
                        }
                    } else {
                        txtTimer.setText(getString);

                        if (txtTimer.getVisibility() == GONE) {
                            txtTimer.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

        }

        // Marking the loop as running before re-posting keeps attach and visibility callbacks from
        // starting a second one-second chain.
        if(!isTimerStarted.get()){
            isTimerStarted.set(true);
        }

        postDelayed(() -> startTimer(), 1000);
        if (ConfigLoader.showLogs) Log.d(TAG, "starttimer");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusableInTouchMode(true);

        // Reattaching resumes the countdown, starting it only when no loop is already running.
        isCountDownPaused.set(false);

        if (!isTimerStarted.get()) {
            startTimer();
        }

        this.requestFocus();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isCountDownPaused.set(true);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Any non-visible state pauses the loop at its next tick; becoming visible resumes it as
        // on attach.
        if (visibility != View.VISIBLE) {
            isCountDownPaused.set(true);
        } else {
            isCountDownPaused.set(false);

            if (!isTimerStarted.get()) {
                startTimer();
            }
        }

    }

    public void resetPoster() {
        imgRetry.setImageBitmap(null);
    }

    public void setErrorText(String txt, boolean isRetry) {
        if (txt == null) return;
        txtRetry.setText(txt);
        // isRetry true hides the retry button and false shows it; a null txt changes nothing.
        btnRetry.setVisibility(isRetry ? GONE : VISIBLE);
    }


    public void setRetryListener(OnClickListener listener) {
        btnRetry.setOnClickListener(listener);
    }

    public void setPoster(String url) {
        ImageLoader mImageLoader;
        Context context = getContext().getApplicationContext();
        mImageLoader = Volley.get(context).getImageLoader();

        mImageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                imgRetry.setImageBitmap(null);

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                // Volley can report a response with a null bitmap while an uncached request is
                // pending, which clears the poster until the real bitmap arrives; posting moves
                // the update onto the UI thread.
                post(() -> setPosterFromResponse(response));
            }

            private void setPosterFromResponse(ImageLoader.ImageContainer response) {

                Bitmap bitmap = response.getBitmap();
                setPoster(bitmap);

            }
        });

    }

    public void setPoster(Bitmap bitmap) {
        post(() -> setPosterBitmap(bitmap));
    }


    public void showEventView(long startTime, int nStatus) {

        // A start time of -1 switches back to the error panel only if the event panel is showing,
        // pausing the countdown and storing -1 so the next tick exits.
        if (startTime == -1L) {
            if (layoutEvent.getVisibility() == VISIBLE) {
                layoutError.setVisibility(VISIBLE);
                layoutEvent.setVisibility(GONE);
                isCountDownPaused.set(true);
                lTime = startTime;
            }
            return;
        }

        if (layoutEvent.getVisibility() == GONE) {
            layoutError.setVisibility(GONE);
            layoutEvent.setVisibility(VISIBLE);
        }
        this.nStatus = nStatus;
        // A positive time starts the countdown if no loop is running; a running loop picks up the
        // new time on its next tick. Zero or other negative times show fixed text for status 0 or
        // 2 without a loop.
        if (startTime > 0) {

            this.lTime = startTime;
            isCountDownPaused.set(false);
            if (!isTimerStarted.get()) {
                startTimer();
            }


        } else if (nStatus == 0) {
            txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_will_resume_shortly());

            if (txtTimer.getVisibility() == VISIBLE) {
                txtTimer.setVisibility(View.GONE);
            }

        } else if (nStatus == 2) {

            txtEventTitle.setText(SlikePlayer.getSlikeStrings().getThe_event_is_ended());
            if (txtTimer.getVisibility() == VISIBLE) {
                txtTimer.setVisibility(View.GONE);
            }
        }

    }


   public void showHide(int b){
        setVisibility(b);
    }

}
