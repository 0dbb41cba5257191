/*
 * Keeps at most one PeriodicTimer per listener hash code: schedule builds and starts one, cancel
 * stops it and removes its entry, and scheduleWithId turns a start-time string into milliseconds
 * first.
 */
package app.timer;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.Date;

public class TimerManager {

    private static TimerManager instance;
    private final String tag="TimerManager";
    private SparseArray<PeriodicTimer> timers;

    public TimerManager() {
        timers= new SparseArray<>();
    }

    public static TimerManager getInstance(){
        if(instance==null){
            instance=new TimerManager();
        }
        return instance;
    }

    private void log(String m){
        Log.i(tag,m);
    }

    public void schedule(long startTime,long interval,TimerListener timerListener){
        // The map is keyed by hashCode, so a listener whose hash matches an existing entry gets no
        // new timer, only a log line.
        if(timers.get(timerListener.hashCode())!=null){
            log("Timer alreadey scheduled");
        }else{
            PeriodicTimer pt=new PeriodicTimer(startTime,interval,timerListener);
            timers.put(timerListener.hashCode(),pt);
            pt.start();
        }
    }

    public void scheduleWithId(String startTime,long interval,TimerListener timerListener){
        long time;
        // Null or empty means start from now; other text must be a decimal millisecond count, or
        // parseLong throws NumberFormatException.
        if(TextUtils.isEmpty(startTime)){
            time=new Date().getTime();
        }else{
            time=Long.parseLong(startTime);
        }
        schedule(time,interval,timerListener);
    }

    public void cancel(TimerListener timerListener){
        if(timers.get(timerListener.hashCode())!=null){
            // stop() calls the listener's onTimerStopped before the entry is removed.
            timers.get(timerListener.hashCode()).stop();
            timers.remove(timerListener.hashCode());
        }else{
            log("alreay removed or not scheduled");
        }
    }
}
