/*
 * Maps one city record from JSON through Gson: city and state ids and names, language fields and a
 * default-city marker. It also carries a current-city flag that is normally set in code rather
 * than read from the feed.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class City extends BusinessObject {
    private static final long serialVersionUID = 1;
    @SerializedName("city_id")
    private int city_id;
    /**
     * When reading, Gson fills this from "city_name" and also accepts "city" as the key.
     */
    @SerializedName(value = "city_name", alternate = {"city"})
    public String city_name;
    @SerializedName("language_group")
    private String language_group;
    @SerializedName("primary_language")
    private String primary_language;
    @SerializedName("state_id")
    private int state_id;
    /**
     * When reading, Gson fills this from "state_name" and also accepts "region" as the key.
     */
    @SerializedName(value = "state_name", alternate = {"region"})
    public String state_name;
    /**
     * Kept as the raw int from "default_city". A missing key leaves it 0.
     */
    @SerializedName("default_city")
    private int locationFound;
    protected boolean isCurrentCity;

    public int getCity_id() {
        return this.city_id;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public String getLanguage_group() {
        return this.language_group;
    }

    public String getPrimary_language() {
        return this.primary_language;
    }

    public int getState_id() {
        return this.state_id;
    }

    public String getState_name() {
        return this.state_name;
    }

    public boolean isCurrentCity() {
        return this.isCurrentCity;
    }

    /**
     * Any non-zero value counts as found. For example, 1 gives true, and 0 or an absent key gives
     * false.
     */
    public boolean isLocationFound() {
        return this.locationFound != 0;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCurrentCity(boolean isCurrentCity) {
        this.isCurrentCity = isCurrentCity;
    }

    public void setLanguage_group(String language_group) {
        this.language_group = language_group;
    }

    public void setPrimary_language(String primary_language) {
        this.primary_language = primary_language;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
