/*
 * Combines a fusion-capable queue and disposal in one type.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface DisposableFuseable<T> extends FuseableQueue<T>, Disposable {
}
