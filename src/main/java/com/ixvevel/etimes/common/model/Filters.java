package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/**
 * One filter group of a listing feed ("filter"): a title, the key it sets in the feed URL, the
 * template that draws it (radioFilter, checkboxFilter) and its options.
 */
public class Filters extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;
    @SerializedName("tn")
    private String templateName;
    @SerializedName("items")
    private ArrayList<FilterData> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public ArrayList<FilterData> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterData> items) {
        this.items = items;
    }
}
