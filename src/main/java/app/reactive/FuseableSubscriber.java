/*
 * Combines a fusion-capable queue and a Reactive Streams subscription in one type.
 */
package app.reactive;

import org.reactivestreams.Subscription;

public interface FuseableSubscriber<T> extends FuseableQueue<T>, Subscription {
}
