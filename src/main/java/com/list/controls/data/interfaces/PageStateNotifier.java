/*
 * Keeps a list of page state observers and passes each status change that a subclass reports
 * through setPageState to every registered observer, in the order they were added.
 */
package com.list.controls.data.interfaces;

import java.util.ArrayList;

public abstract class PageStateNotifier {

    ArrayList<PageStateObserver> mPageStateObservers = new ArrayList<>();

    private void notifyObservers(int lastNonEmptyPageLoadStatus, int currentPageLoadStatus) {
        for (int i = 0; mPageStateObservers != null && i < mPageStateObservers.size(); i++) {
            mPageStateObservers.get(i).onPageStateChanged(lastNonEmptyPageLoadStatus, currentPageLoadStatus);
        }
    }

    public void addObserver(PageStateObserver observer) {
        // Duplicates are not checked, so an observer added twice is notified twice, and each
        // removeObserver call drops one occurrence.
        mPageStateObservers.add(observer);
    }

    public void removeObserver(PageStateObserver observer) {
        mPageStateObservers.remove(observer);
    }

    protected void setPageState(int lastNonEmptyPageLoadStatus, int currentPageLoadStatus) {
        notifyObservers(lastNonEmptyPageLoadStatus, currentPageLoadStatus);
    }
}
