package app.main;

/**
 * The host of the home screen, told when the home feed starts or stops refreshing.
 */
public interface HomeCallbacks {
    void setRefreshing(boolean refreshing);
}
