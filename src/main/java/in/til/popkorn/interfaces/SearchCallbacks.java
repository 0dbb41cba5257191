/*
 * Callback contract with one hook that is called when search results are requested.
 */
package in.til.popkorn.interfaces;

public interface SearchCallbacks {
    public void onSearchResultsRequested();
}
