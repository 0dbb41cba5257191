package filter;

import io.reactivex.functions.Predicate;

/**
 * A filter on the values of a stream: test says whether a value passes.
 */
public interface ValueFilter<T> extends Predicate<T> {
    @Override
    boolean test(T value);
}
