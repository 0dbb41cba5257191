package com.ixvevel.etimes.common.utils;

import android.text.TextUtils;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;

public class SectionOrderUtils {

    /**
     * Returns "" for an empty key, null for any key other than "lang" or "cityname", and otherwise
     * the stored preference. Callers test with TextUtils.isEmpty, which covers both cases.
     */
    public static String getLocationPreference(String locationKey) {
        String locationPreferedValue = "";
        if ( TextUtils.isEmpty(locationKey) ) {
            return locationPreferedValue;
        }

        if ( locationKey.equalsIgnoreCase("lang")) {
            locationPreferedValue = PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_primary_language_key");
        } else if ( locationKey.equalsIgnoreCase("cityname")) {
            locationPreferedValue = PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_city_name_key");
        } else {
            locationPreferedValue = null;
        }

        return locationPreferedValue ;

    }

    /**
     * Appends to modifiedArrayItems, which should start empty, and never modifies arrItems.
     * Returns the index of the auto-selected section in the new order. Returns 0 when there is no
     * key or no match, or when the match is already first.
     */
    public static int reorderSectionsByLocation(ArrayList<ListSectionItem> modifiedArrayItems,
                                                  ArrayList<ListSectionItem> arrItems,String autoSelectionKey) {

        int priorityIndex = 0;
        if ( arrItems == null || arrItems.isEmpty()) {
            return priorityIndex ;
        }


        ArrayList<ListSectionItem> clonedArrayList = new ArrayList<>(arrItems);

        if (!TextUtils.isEmpty(autoSelectionKey)) {

            String lang = getLocationPreference(autoSelectionKey);
            priorityIndex = 0;
            boolean locationPriorityFound = false;

            for (ListSectionItem sectionItem : arrItems) {
                // The match is by substring, so a preference holding several names picks the first
                // section listed whose name appears anywhere in it.
                if ( !TextUtils.isEmpty(lang) && lang.contains(sectionItem.getName())) {
                    locationPriorityFound = true;
                    break;
                }
                priorityIndex++;
            }

            if (!locationPriorityFound) {
                priorityIndex = 0;
            }


            if ( priorityIndex > 0) {
                //get sections based on preference
                //Reorder array items and put the auto-selected items to first and second position
                if (!TextUtils.isEmpty(arrItems.get(0).getName()) && arrItems.get(0).getName()
                        .equalsIgnoreCase("Featured")) {
                    // This check compares exactly, ignoring case, not by substring. When it
                    // matches, the order is kept and the found index is returned unchanged.
                    if (clonedArrayList.get(1).getName().equalsIgnoreCase(lang)) {
                        modifiedArrayItems.addAll(clonedArrayList);
                    } else {
                        //Put Featured Section at first position and AutoSelect section at second position
                        modifiedArrayItems.add(0, clonedArrayList.get(0));
                        modifiedArrayItems.add(1, clonedArrayList.get(priorityIndex));
                        clonedArrayList.remove(0); //Remove Featured Section
                        // Removing index 0 shifted every later item left by one, hence
                        // priorityIndex - 1.
                        clonedArrayList.remove(priorityIndex - 1); //Remove Initial occurrence of autoselection
                        modifiedArrayItems.addAll(clonedArrayList);
                        priorityIndex = 1;
                    }
                } else {
                    //Put AutoSelect section at first position
                    modifiedArrayItems.add(0, clonedArrayList.get(priorityIndex));
                    clonedArrayList.remove(priorityIndex); //Remove Initial occurrence of autoselection
                    modifiedArrayItems.addAll(clonedArrayList);
                    priorityIndex = 0;
                }
            } else {
                modifiedArrayItems.addAll(clonedArrayList);
            }

        } else {
            modifiedArrayItems.addAll(clonedArrayList);
        }

        return priorityIndex;
    }


    /**
     * Returns the sections of the item, reordered according to the location selection.
     * @param item listItem holding the sections
     * @return modified arraylist of sections, if location deviates from previous. original if location is same from before
     */
    public static ArrayList<ListSectionItem> getSectionItemsForItem(ListItem item){
        ArrayList<ListSectionItem> arrListSectionItems = item.getArrListSectionItems();
        if (arrListSectionItems!=null) {
            ArrayList<ListSectionItem>modifiedItems=item.getModifiedArrListSectionItems();
            String locationKey = item.getAutoselection();
            String prefValue=item.getAutoSelectionValueUpdated();
            String lang = getLocationPreference(locationKey);
            // The cached order is rebuilt only when a preference exists and the stored value is
            // missing, differs from it, or the cache is empty. prefValue.equals is an exact
            // comparison.
            if (!TextUtils.isEmpty(lang) && (TextUtils.isEmpty(prefValue) || !prefValue.equals(lang) || modifiedItems==null|| modifiedItems.isEmpty())) {
                modifiedItems=new ArrayList<>();
                SectionOrderUtils.reorderSectionsByLocation(modifiedItems, arrListSectionItems, locationKey);
                // An empty result stores null and "" so the next call tries again. Otherwise a
                // stale or empty order would be served.
                if (modifiedItems.isEmpty()) {
                    modifiedItems = null;
                    lang = "";
                }
                item.setModifiedArrListSectionItems(modifiedItems);
                item.setAutoSelectionValueUpdated(lang);
            }
            // With no preference, a cached order from an earlier call is still returned in
            // preference to the original list.
            if (modifiedItems != null) {
                arrListSectionItems = modifiedItems;
            }
        }
        return arrListSectionItems;
    }
}
