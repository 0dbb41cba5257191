package app.reactive;

import io.reactivex.Observer;

/**
 * Observer that reports whether a value was consumed.
 *
 * @param <T> value type
 */
public interface ConditionalObserver<T> extends Observer<T> {
    /**
     * @param value the value to consume
     * @return {@code boolean} whether the value was consumed
     */
    boolean tryOnNext(T value);
}
