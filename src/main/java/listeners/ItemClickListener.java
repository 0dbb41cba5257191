package listeners;

import android.view.View;

/**
 * Receives a tap on a list row: the view that was tapped and the data bound to that row.
 */
public interface ItemClickListener<T> {

    void onItemClick(View view, T item);
}
