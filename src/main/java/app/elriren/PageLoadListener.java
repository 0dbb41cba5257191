/*
 * Callback that PagedRecyclerView invokes with the page number to fetch.
 */
package app.elriren;

public interface PageLoadListener {

    void onLoadMore(int page);
}
