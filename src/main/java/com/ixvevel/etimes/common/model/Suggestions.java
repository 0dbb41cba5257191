/*
 * Holds search suggestion data: a query string from the JSON key "queryString", plus a list of
 * suggestion items and a view type that are normally set in code.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Suggestions extends CommonListData {
   
   private static final long serialVersionUID = 1L;
   
   public static final int SEARCH_VIEW_TYPE_SUGG=1;
   public static final int SEARCH_VIEW_TYPE_LAST_SEARCHED=2;
   
   
      
   @SerializedName("queryString")
   private String queryString;
   
   /**
    * Has no SerializedName, so Gson would fill it from a "suggestionData" key if one is present;
    * otherwise it stays null until setSuggestionData is called.
    */
   private ArrayList<ListItem> suggestionData;
   /**
    * Starts at 0, which is neither SEARCH_VIEW_TYPE constant, until setViewType is called.
    */
   private int viewType;
   
   public String getQueryString() {
       return queryString;
   }

  public ArrayList<ListItem> getSuggestionData() {
    return suggestionData;
}
  
  public int getViewType() {
    return viewType;
}
  
  public void setQueryString(String queryString) {
    this.queryString = queryString;
}
  
  public void setSuggestionData(ArrayList<ListItem> suggestionData) {
    this.suggestionData = suggestionData;
}
  
  public void setViewType(int viewType) {
    this.viewType = viewType;
}

}
