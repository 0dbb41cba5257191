/*
 * Stores and reads four location values (city, state, primary language and language group) in
 * preferences under the keys "City", "State", "Primary Language" and "Language Group".
 * saveDefaultLocation copies them from the location_*_key preferences, and saveCity copies them
 * from a City object. getLocationParamsMap reads them back through the application context. The
 * writers and the reader repeat the same key strings and fallback values, so a change to one place
 * must be made in all of them.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.City;

import java.util.HashMap;
import java.util.Map;

public class LocationParams {

    /**
     * Each of the four keys is written, using its fallback when the matching location_*_key
     * preference is empty or missing.
     */
    public static void saveDefaultLocation(Context context) {
        final String cityName =PreferenceUtil.getString(context,"location_city_name_key");
        saveOrDefault(context,"City",cityName,"Mumbai");


        final String stateName =  PreferenceUtil.getString(context,"location_state_name_key");
        saveOrDefault(context,"State",stateName,"Maharashtra");

        final  String primaryLanguage =  PreferenceUtil.getString(context,"location_primary_language_key");
        saveOrDefault(context,"Primary Language",primaryLanguage,"Hindi");


        final  String languageGroup =  PreferenceUtil.getString(context,"location_language_group_key");
        saveOrDefault(context,"Language Group",languageGroup,"himar");


    }

    public static Map<String, String> getLocationParamsMap() {
        // The capacity of 4 matches the four entries put below.
        Map<String,String> contextualParamsMap = new HashMap<>(4);
        // The application context is used, so this can be called without an Activity.
        Context context = ETimesApplication.getAppContext();

        final String savedCity = PreferenceUtil.getString(context,"City");
        // TextUtils.isEmpty treats null as empty, so a missing preference also gets the fallback.
        String city = TextUtils.isEmpty(savedCity) ? "Mumbai" : savedCity;
        contextualParamsMap.put("City", city);

        final String savedState = PreferenceUtil.getString(context,"State");
        final  String state = TextUtils.isEmpty(savedState) ? "Maharashtra" : savedState;
        contextualParamsMap.put("State",state);

        final String pr = PreferenceUtil.getString(context,"Primary Language");
        final String language = TextUtils.isEmpty(pr) ? "Hindi" : pr;
        contextualParamsMap.put("Primary Language", language);

        final String p = PreferenceUtil.getString(context,"Language Group");
        final String language_group = TextUtils.isEmpty(p) ? "himar" : p;
        contextualParamsMap.put("Language Group", language_group);

        return contextualParamsMap;
    }

    /**
     * A null or empty value stores defaultValue, so after a save these keys are not left empty.
     */
    private static void saveOrDefault(Context context,String key,String value,String defaultValue)
    {
        if (!TextUtils.isEmpty(value)) {
            PreferenceUtil.putString( context, key, value);
        } else {
            PreferenceUtil.putString(context,key, defaultValue);
        }
    }


    /**
     * A null city throws a NullPointerException; null or empty fields of the city fall back to the
     * same defaults as saveDefaultLocation.
     */
    public static void saveCity(Context context,City city) {

        final String strCity = city.getCity_name();
        saveOrDefault(context,"City",strCity,"Mumbai");

        final String strState = city.getState_name();
        saveOrDefault(context, "State", strState,"Maharashtra");


        final String strPrimaryLang = city.getPrimary_language();
        saveOrDefault(context, "Primary Language", strPrimaryLang,"Hindi");


        final String strLangGroup = city.getLanguage_group();
        saveOrDefault(context,"Language Group",strLangGroup,"himar");

    }
}
