package app.filter;

/**
 * Decides which items of a list stay shown while a filter is applied.
 */
public interface ItemFilter<T> {

    boolean accepts(T item);
}
