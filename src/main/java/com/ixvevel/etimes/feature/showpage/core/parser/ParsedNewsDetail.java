/*
 * Holds a parsed item list together with a text string; only the list has a getter.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import java.util.ArrayList;

public class ParsedNewsDetail {
    ArrayList<NewsDetailBaseTagItem> items;
    String text;

    public ParsedNewsDetail(ArrayList<NewsDetailBaseTagItem> items, String text) {
        this.items = items;
        this.text = text;
    }

    public ArrayList<NewsDetailBaseTagItem> getItems() {
        return items;
    }
}
