package app.timer;

/**
 * Scheduled ticks arrive on the main thread; onStop2 follows each stop().
 */
public interface TimerListener {
    void onTick(PeriodicTimer timer);
    void onStop2(PeriodicTimer timer);
}
