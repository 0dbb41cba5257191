/*
 * Gives access to an RxJava Observable that emits values of type T.
 */
package app.reactive;

import io.reactivex.Observable;

public interface SourceProvider<T> {

    Observable<T> getSource();
}
