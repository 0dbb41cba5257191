package in.til.popkorn.util.ui;

/**
 * Callback notified when the scroll direction changes.
 */
public interface ScrollDirectionListener {

    /**
     * Invoked when scrolling turns upward.
     */
    void onScrollUp();

    /**
     * Invoked when scrolling turns downward.
     */
    void onScrollDown();

}
