package app.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public class PeriodicTimer {
    private long startTime, interval, nextTime;
    private TimerListener listener;
    private Handler handler;
    private boolean stopped;

    public PeriodicTimer(long startTime, long interval, TimerListener listener) {
        this.startTime = startTime;
        // The stored interval is 2000 ms longer than requested and is used for every period, so
        // 60000 gives a 62000 ms tick.
        this.interval = interval + 2000; //extra 2sec for delay
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        nextTime = this.startTime + this.interval;
    }


    /**
     * start periodic timer
     */
    public void start() {
        stopped = false;
        long currentTime = new Date().getTime();
        if (nextTime <= currentTime) { // the first tick is already due: fire it now
            // An overdue first tick fires at once and the next is one full interval later, so
            // missed periods are not replayed.
            nextTime = currentTime + interval;
            listener.onTick(this);
        }
        final Runnable runnable = new Runnable() {
            @Override public void run() {
                try {
                    listener.onTick(PeriodicTimer.this);
                } catch (Exception e) {
                    // ignored so that the timer keeps running
                } finally {
                    // Reschedule yourself in the finally block unless the timer was stopped
                    if (!stopped) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };

        // The first delayed tick lands at nextTime; after that the runnable reposts itself every
        // interval.
        if (!stopped) {
            handler.postDelayed(runnable, nextTime - currentTime);
        }
    }

    /**
     * stop ticker
     */
    public void stop() {
        // A null token removes every pending callback on this handler, ending the self-repost
        // chain.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        listener.onTimerStopped(this);
    }

}
