/*
 * Lifecycle observer contract. attach supplies a page request and a PageCallback, registerCallback
 * runs on ON_RESUME, and removeCallback runs on ON_DESTROY.
 */
package pagination;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.feed.BasePageRequest;
import app.list.PageCallback;

public interface LifecycleBinder<T, U extends BasePageRequest<T>> extends LifecycleObserver {
    void attach(U u, PageCallback callback);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void registerCallback();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void removeCallback();
}
