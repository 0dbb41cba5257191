package app.reactive;

/**
 * Minimal queue contract; offer reports rejection through its return value, not by throwing.
 */
public interface SimpleQueue<T> {

    void clear();

    boolean isEmpty();

    /**
     * Offer a value on the queue.
     * @param value
     * @return {@code boolean} whether the value was offered
     */
    boolean offer(T value);

    /**
     *
     * Retrieve the next value
     * @return {@code T} the next value
     * @throws Exception
     */
    T poll() throws Exception;
}
