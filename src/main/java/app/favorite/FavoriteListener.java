/*
 * Receives an item id and its new favorite state from registry broadcasts.
 */
package app.favorite;

public interface FavoriteListener {
    void onFavoriteChanged(String id, boolean favorite);
}
