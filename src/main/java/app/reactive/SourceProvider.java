package app.reactive;

import app.rx.Observable;

/**
 * Supplies the observable source of values of type T.
 */
public interface SourceProvider<T> {

    Observable<T> getSource();
}
