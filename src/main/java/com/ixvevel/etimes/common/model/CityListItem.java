/*
 * Holds one row of a city list, which can be a City, a title string or a one-character header,
 * plus an int type that tells the three kinds apart.
 */
package com.ixvevel.etimes.common.model;

import com.library.basemodels.BusinessObject;

public class CityListItem extends BusinessObject {
    /**
     * Values for type: 0 is a city row, 1 a title and 2 a header.
     */
    public static final int TYPE_CITY = 0;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_TITLE = 1;
    private City city;
    private char cityHeader;
    private String title;
    /**
     * Defaults to 0, which equals TYPE_CITY, until setType is called.
     */
    private int type;

    public City getCity() {
        return this.city;
    }

    public char getCityHeader() {
        return this.cityHeader;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCityHeader(char cityHeader) {
        this.cityHeader = cityHeader;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
