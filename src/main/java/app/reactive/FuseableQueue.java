package app.reactive;

/**
 * A queue that agrees on a fusion mode before it is used.
 */
public interface FuseableQueue<T> extends SimpleQueue<T> {

    /**
     * Request a fusion mode from the queue.
     *
     * @param requestedMode
     * @return {@code int} mode that was set in the queue
     */
    int requestFusion(int requestedMode);
}
