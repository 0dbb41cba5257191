/*
 * Makes the threads for an executor, naming each in creation order, as CustomThread-1,
 * CustomThread-2, and so on.
 */
package in.slike.player.v3core.netkit.utils;

import java.util.concurrent.ThreadFactory;

public class CustomThreadFactory implements ThreadFactory {
    private int threadCount = 0;

    @Override
    public Thread newThread(Runnable r) {
        threadCount++;
        Thread thread = new Thread(r, "CustomThread-" + threadCount);
        // Non-daemon threads keep the JVM alive while they run.
        thread.setDaemon(false); // Set thread as non-daemon
        return thread;
    }
}
