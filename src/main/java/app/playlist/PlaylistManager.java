package app.playlist;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist over a fixed list of items, starting at the given item. An item that is not in the list
 * is followed by the list's first item.
 */
public class PlaylistManager<T> implements Playlist<T> {

    private final List<T> items;
    private T current;
    private View playerView;

    public PlaylistManager(T current, List<T> items) {
        this.current = current;
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public void attachView(View playerView) {
        this.playerView = playerView;
    }

    @Override
    public T getCurrent() {
        return current;
    }

    @Override
    public void setCurrent(T item) {
        current = item;
    }

    @Override
    public T getNext() {
        int next = items.indexOf(current) + 1;
        if (next >= items.size())
            return null;
        current = items.get(next);
        return current;
    }
}
