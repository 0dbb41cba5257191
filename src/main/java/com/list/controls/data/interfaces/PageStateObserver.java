/*
 * Receives both load statuses each time a notifier reports a page state.
 */
package com.list.controls.data.interfaces;

public interface PageStateObserver {
    public void onPageStateChanged(int lastNonEmptyPageLoadStatus, int currentPageLoadStatus);
}
