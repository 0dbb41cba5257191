/*
 * Wraps the top-level JSON "items" array, where each entry is a titled Cities group, so one
 * payload yields a list of groups of City records.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class CitiesList extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @SerializedName("items")
    private ArrayList<Cities> items;

    public ArrayList<Cities> getItems() {
        return items;
    }

    public void setItems(ArrayList<Cities> items) {
        this.items = items;
    }
}
