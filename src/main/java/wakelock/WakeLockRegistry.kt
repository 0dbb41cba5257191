package wakelock

import android.os.PowerManager

import java.util.WeakHashMap

/** Holds the wake lock to tag mapping. */
internal object WakeLockRegistry {
    /**
     * Weak keys: an entry disappears once its wake lock is otherwise unreachable.
     */
    val tags = WeakHashMap<PowerManager.WakeLock, String>()
}
