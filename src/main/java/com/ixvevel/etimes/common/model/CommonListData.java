/*
 * Models a paged list response parsed by Gson, with the list in "items" or "data" plus paging
 * strings, ads, filters, sections and see-all data. Getters and setters work on lazily made
 * shallow copies of the two lists, never on the parsed lists themselves. The int type decides
 * which list getList and the month grouping use: 3 selects "data", and any other value selects
 * "items".
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.list.controls.data.interfaces.Listable;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * T is the element type the caller wants. The elements are ListItem objects cast to T without a
 * check, so T should be ListItem or one of its supertypes.
 */
public class CommonListData<T> extends BusinessObject implements Cloneable, Listable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ads")
    private AdsNode adsNode;
    @SerializedName("currentpage")
    private String currentPage;
    @SerializedName("data")
    private ArrayList<ListItem> arrDataList;
    @SerializedName("items")
    private ArrayList<ListItem> arrListItem;
    @SerializedName("query")
    private String query;
    @SerializedName("seeAll")
    private WidgetSeeAllItem seeAllItems;
    @SerializedName("status")
    private boolean status;
    @SerializedName("totalPages")
    private String totalPg;
    private int type;
    /**
     * Shallow copies of arrListItem and arrDataList, made on first read. The lists are new
     * objects, but their ListItem elements are shared with the parsed lists.
     */
    private ArrayList<ListItem> listItemsCopy, dataListCopy;
    @SerializedName("sectionitems")
    private ArrayList<ListSectionItem> arrListSectionItems;
    @SerializedName("filter")
    private ArrayList<Filters> arrListFilter;
    @SerializedName("is_showtime_available")
    private String noDataMessage;
    @SerializedName("is_imagepath")
    private String imagePath;
    @SerializedName("is_cta")
    private boolean isCTAEnabled;
    @SerializedName("pg")
    private PageInfo pageInfo;

    public static long getSerialVersionUID() {
        return 1L;
    }

    /**
     * Requires the chosen list to be non-null, because makeLinkedHashMap iterates it without a
     * check.
     */
    public LinkedHashMap<String, ArrayList<T>> getDateLinkedHashMap() {
        if (this.type == 3) {
            if (this.dataListCopy == null && this.arrDataList != null) {
                this.dataListCopy = new ArrayList<>(this.arrDataList);
            }
            return makeLinkedHashMap(this.dataListCopy);
        }
        // Only the first call copies. Later calls reuse the same copy, so items added or removed
        // through getList show up here too.
        if (this.listItemsCopy == null && this.arrListItem != null) {
            this.listItemsCopy = new ArrayList<>(this.arrListItem);
        }
        return makeLinkedHashMap(this.listItemsCopy);
    }

    public AdsNode getAdsNode() {
        return this.adsNode;
    }

    public ArrayList<Filters> getArrListFilter() {
        return this.arrListFilter;
    }

    public ArrayList<ListItem> getArrListItem() {
        if (this.listItemsCopy == null && this.arrListItem != null) {
            this.listItemsCopy = new ArrayList<>(this.arrListItem);
        }
        return this.listItemsCopy;
    }

    public ArrayList<ListSectionItem> getArrListSectionItems() {
        return this.arrListSectionItems;
    }

    public String getCurrentPage() {
        // A missing "currentpage" reads as "1", so getPage then returns 1.
        return this.currentPage != null ? this.currentPage : "1";
    }

    public ArrayList<ListItem> getDataList() {
        if (this.dataListCopy == null && this.arrDataList != null) {
            this.dataListCopy = new ArrayList<>(this.arrDataList);
        }
        return this.dataListCopy;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public ArrayList<T> getList() {
        // Returns the same mutable copy on every call. For type 3 that copy survives onDettach;
        // for other types, the call after onDettach copies afresh.
        if (this.type == 3) {
            if (this.dataListCopy == null && this.arrDataList != null) {
                this.dataListCopy = new ArrayList<>(this.arrDataList);
            }
            return (ArrayList<T>) this.dataListCopy;
        }
        if (this.listItemsCopy == null && this.arrListItem != null) {
            this.listItemsCopy = new ArrayList<>(this.arrListItem);
        }
        return (ArrayList<T>) this.listItemsCopy;
    }

    @Override
    public String getNextPageUrl() {
        if (pageInfo != null)
            return pageInfo.getNextPageUrl();
        return null;
    }

    public String getNoDataMessage() {
        return this.noDataMessage;
    }

    @Override
    public int getPage() {
        // For example, "4" gives 4, while "abc" or "" throws NumberFormatException and gives 1.
        try {
            return Integer.parseInt(getCurrentPage());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getQuery() {
        return this.query;
    }

    public WidgetSeeAllItem getSeeAllItems() {
        return this.seeAllItems;
    }

    @Override
    public int getTotalPages() {
        try {
            // Uses the same fallback as getPage: a missing "totalPages" becomes "1", and a
            // non-numeric value gives 1.
            return Integer.parseInt(getTotalPg());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public String getTotalPg() {
        return this.totalPg != null ? this.totalPg : "1";
    }

    public int getType() {
        return this.type;
    }

    public boolean isCTAEnabled() {
        return this.isCTAEnabled;
    }

    public boolean isStatus() {
        return this.status;
    }

    // Groups the items by month, keeping the order in which months first appear
    public LinkedHashMap<String, ArrayList<T>> makeLinkedHashMap(ArrayList<ListItem> arrayList) {
        LinkedHashMap<String, ArrayList<T>> linkedHashMap = new LinkedHashMap<>();
        for (ListItem listItem : arrayList) {
            ArrayList<T> monthItems;
            // Null items and items without a month are dropped, so they appear under no key.
            if (listItem == null || listItem.getMonth() == null) {
                continue;
            } else if (!linkedHashMap.containsKey(listItem.getMonth())) {
                monthItems = new ArrayList<>();
                monthItems.add((T) listItem);
                linkedHashMap.put(listItem.getMonth(), monthItems);
            } else {
                monthItems = linkedHashMap.get(listItem.getMonth());
                monthItems.add((T) listItem);
                linkedHashMap.put(listItem.getMonth(), monthItems);
            }
        }
        return linkedHashMap;
    }

    @Override
    public void onDettach() {
        this.listItemsCopy = null;
    }

    public void setArrListFilter(ArrayList<Filters> arrayList) {
        this.arrListFilter = arrayList;
    }

    /**
     * Replaces the working copy, not the parsed list, so getList sees this value only while type
     * is not 3.
     */
    public void setArrListItem(ArrayList<ListItem> arrayList) {
        this.listItemsCopy = arrayList;
    }

    public void setArrListSectionItems(ArrayList<ListSectionItem> arrayList) {
        this.arrListSectionItems = arrayList;
    }

    public void setCurrentPage(String str) {
        this.currentPage = str;
    }

    /**
     * Replaces the data working copy, which getList returns when type is 3.
     */
    public void setDataList(ArrayList<ListItem> arrayList) {
        this.dataListCopy = arrayList;
    }

    @Override
    public void setPage(int i) {
        // Stored as a string for getPage to parse, so 3 becomes "3".
        this.currentPage = "" + i;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSeeAllItems(WidgetSeeAllItem widgetSeeAllItem) {
        this.seeAllItems = widgetSeeAllItem;
    }

    public void setTotalPages(int i) {
        this.totalPg = String.valueOf(i);
    }

    public void setTotalPg(String str) {
        this.totalPg = str;
    }

    public void setType(int i) {
        this.type = i;
    }
}
