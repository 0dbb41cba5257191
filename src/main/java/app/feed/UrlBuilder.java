/*
 * Supplies the URL for pages after page 1 in FeedPageRequest.
 */
package app.feed;

public interface UrlBuilder {
    public String buildUrl(int page);
}
