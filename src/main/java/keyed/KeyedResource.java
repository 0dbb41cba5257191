/*
 * Abstract Source that holds a fixed key, readable within package keyed.
 */
package keyed;

import source.Source;

public abstract class KeyedResource<K, T> extends Source<T> {
    final K key;

    protected KeyedResource(K key) {
        this.key = key;
    }
}
