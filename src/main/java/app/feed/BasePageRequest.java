/*
 * Holds the page number and total page count of a paged request. The page starts at the config's
 * initialPage, which defaults to 1, and totalPages stays 0 until it is set.
 */
package app.feed;

public abstract class BasePageRequest <T> {
    private int page = 1;
    private int totalPages;

    public BasePageRequest(Config2 builder) {
        this.page  = builder.initialPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPage() {
        return page;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setPage(int page) {
        this.page = page;
    }

    static class Config2 {
        int initialPage = 1;
    }
}
