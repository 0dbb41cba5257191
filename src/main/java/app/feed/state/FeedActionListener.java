/*
 * Callback through which state views report the state id of a tapped button.
 */
package app.feed.state;

public interface FeedActionListener {
    void onStateAction(int actionId);
}
