/*
 * Runs each queued intent's work, which subclasses supply in doWakefulWork, under a partial wake
 * lock that the finally block releases even if the work throws; onHandleIntent is final, so no
 * subclass can skip the lock.
 */
package in.til.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService that keeps the CPU awake while each intent's work runs.
 */
public abstract class WakefulIntentService extends IntentService {

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // The lock times out after 10 × 60 × 1000 = 600,000 ms, so it ends even if the work hangs.
        wakeLock.acquire(10 * 60 * 1000L);
        try {
            doWakefulWork(intent);
        } finally {
            wakeLock.release();
        }
    }
}
