package app.playlist;

import android.view.View;

/**
 * The videos a detail screen steps through: the one playing now and the ones after it.
 */
public interface Playlist<T> {

    /**
     * The view the playlist's videos play in.
     */
    void attachView(View playerView);

    T getCurrent();

    void setCurrent(T item);

    /**
     * Moves to the item after the current one and returns it; null when there is none.
     */
    T getNext();
}
