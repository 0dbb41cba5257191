package app.filter;

/**
 * Told by a paged list when it needs more: the next page by number, the page at a next-page url,
 * or a fresh start after a pull to refresh.
 */
public interface PaginationListener {

    void onLoadMore(int page);

    void onNextPage(String nextUrl, int page);

    void onRefresh();
}
