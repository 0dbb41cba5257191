/*
 * Receives either loaded page data or a retry request from the showtime processor.
 */
package listing;

public interface ListActionListener {
    void onDataReady(Object param);

    void onRetry();
}
