/*
 * Holds one titled group of cities parsed by Gson. The JSON "items" array becomes the City list
 * and "title" the group's name.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class Cities extends BusinessObject {

    private static final long serialVersionUID = 1L;
    /**
     * Null when the JSON has no "items" key, and getCities returns it unchanged, so callers must
     * check for null.
     */
    @SerializedName("items")
    private ArrayList<City> cities;
    @SerializedName("title")
    private String title;

    public ArrayList<City> getCities() {
        return cities;
    }

    public String getTitle() {
        return title;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
