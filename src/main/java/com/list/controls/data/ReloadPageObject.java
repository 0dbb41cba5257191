/*
 * Keeps a page number to reload into a list view and shows itself by its name in text form.
 */
package com.list.controls.data;

import com.library.basemodels.BusinessObject;

import ui.pages.ListPageView;

public class ReloadPageObject extends BusinessObject {

    public String name;
    public int currentPage;


    public ListPageView listPageView;

    public ReloadPageObject(String name, int currentPage) {
        this.name = name;
        this.currentPage = currentPage;

    }

    public ReloadPageObject(ListPageView listPageView, String name, int currentPage) {
        this(name, currentPage);
        this.listPageView = listPageView;
    }

    /**
     * Does nothing when the view has no scroll callback. The failure item is removed before
     * loading the page again. Only the three-argument constructor sets listPageView.
     */
    public void reloadCurrentPage() {
        if (listPageView.getScrollCallback() != null) {
            listPageView.removeFailureItem();
            listPageView.getScrollCallback().onLoadMore(currentPage);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
