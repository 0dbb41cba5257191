/*
 * A list item for search suggestions that also carries the last searched text and a row type, both
 * set in code.
 */
package com.ixvevel.etimes.common.model;

public class SuggestionData extends ListItem {
    
    private String lastSearchedText;
    
    /**
     * Row type, set through setType; it starts at 0, which matches none of the constants below.
     */
    private int type;

    public static final int S_HEADER=1;
    public static final int S_ITEM=2;
    public static final int L_S_ITEM=3;

    
    public String getLastSearchedText() {
        return lastSearchedText;
    }
    
    public int getType() {
        return type;
    }
    
    public void setLastSearchedText(String lastSearchedText) {
        this.lastSearchedText = lastSearchedText;
    }
    
    public void setType(int type) {
        this.type = type;
    }
}
