package com.ixvevel.etimes.feature.showpage.article.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

/**
 * One poll option: its name (sent as the vote and shown on the option), the value shown on the
 * result row, and the share of votes in percent as the feed sends it.
 */
public class Option extends BusinessObject {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("perc")
    private String perc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPerc() {
        return perc;
    }

    public void setPerc(String perc) {
        this.perc = perc;
    }
}
