package app.filterui;

/**
 * Keeps track of a listing's filter state for its screen; held by the section list while its
 * filters are shown.
 */
public interface FilterTracker {
}
