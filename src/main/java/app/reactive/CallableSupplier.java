package app.reactive;

import java.util.concurrent.Callable;

/**
 * Usable wherever a Callable is expected, with no checked exception for callers.
 */
public interface CallableSupplier<T> extends Callable<T> {
    /**
     * Same as {@link Callable#call()} but declares no checked exception.
     * @return
     */
     @Override
     T call();
}
