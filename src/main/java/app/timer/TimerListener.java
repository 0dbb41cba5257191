package app.timer;

/**
 * Scheduled ticks arrive on the main thread; onTimerStopped follows each stop().
 */
public interface TimerListener {
    void onTick(PeriodicTimer timer);
    void onTimerStopped(PeriodicTimer timer);
}
