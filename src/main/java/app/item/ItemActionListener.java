package app.item;

import listeners.ItemClickListener;

/**
 * A row action listener handed down to lists and sections. It is an {@link ItemClickListener},
 * so it can be set anywhere a list takes its intercepting item click listener.
 */
public interface ItemActionListener<T> extends ItemClickListener<T> {
}
