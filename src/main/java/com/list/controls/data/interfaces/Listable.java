package com.list.controls.data.interfaces;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/**
 * A paged source of T items. The page number is set before each next-page fetch.
 */
public interface Listable<T extends BusinessObject> {
    public void onDettach();    // Put your cleanup logic here for the Object Which is implementing Listable.

    public void setPage(int page);  //Whenever next page is being fetched then this set value will be called with int value representing next page number.

    public int getPage();       //Return int value representing the current page number

    String getNextPageUrl();

    public int getTotalPages();

    public ArrayList<T> getList();

}
