/*
 * Resolves server domains from the shared TaltaTecUrls.domains list and builds URLs from them.
 * Each lookup scans the list in order and takes the first match, so if several items are flagged
 * default the earliest one wins. applyDomainAndReplace puts the chosen domain value in front of a
 * path and then swaps a placeholder. It falls back to the default domain when the selected key is
 * empty or matches no item. getDomainByKey also uses the default for an empty key, but returns
 * null for a key it cannot find.
 */
package com.ixvevel.etimes.common.taltatec;

import android.text.TextUtils;

import com.ixvevel.etimes.common.model.DomainItem;

public class DomainUtils {

    /**
     * To get default domain , loop through array and find domain that has is_default = true
     * @return DomainItem
     */
    public static DomainItem getDefaultDomain(){
        for(int i = 0;i<TaltaTecUrls.domains.size();i++){
            if(TaltaTecUrls.domains.get(i).isDefault()){
                return  TaltaTecUrls.domains.get(i);
            }
        }
        // Also reached when the list is empty or no item is flagged default.
        return null;
    }
    /**
     * To replace text
     * @param text
     * @param keyValue
     * @param replaceValue
     * @return
     */
    public static String replaceText(String text , String keyValue , String replaceValue){
        // Any empty argument returns text unchanged; replace swaps every occurrence, not just the
        // first.
        if (!TextUtils.isEmpty(keyValue) && !TextUtils.isEmpty(replaceValue) && !TextUtils.isEmpty(text))
            text = text.replace(keyValue,replaceValue);

        return text;
    }

    /**
     * To apply domain value to given url
     * @param text
     * @param keyValue
     * @param replaceValue
     * @param selectedDomain
     * @return
     */
    public static String applyDomainAndReplace(String text , String keyValue , String replaceValue , String selectedDomain ){
        if (TextUtils.isEmpty(text))
            return text;
        else {
            // If no domain is found this stays empty, and the result then has no prefix.
            String domain = "";
            if (TaltaTecUrls.domains != null) {
                if (!TextUtils.isEmpty(selectedDomain)) {
                    for (int i = 0; i < TaltaTecUrls.domains.size(); i++) {
                        if (selectedDomain.equalsIgnoreCase(TaltaTecUrls.domains.get(i).getDomainKey())) {
                            domain = TaltaTecUrls.domains.get(i).getDomainValue();
                            break;
                        }else if(i == TaltaTecUrls.domains.size()-1){
                            loop:for(int index = 0 ; index<TaltaTecUrls.domains.size() ; index++){
                                if(TaltaTecUrls.domains.get(index).isDefault()){
                                    domain = TaltaTecUrls.domains.get(index).getDomainValue();
                                    break loop;
                                }
                            }
                        }
                    }
                }else
                for(int i = 0;i<TaltaTecUrls.domains.size();i++){
                    if(TaltaTecUrls.domains.get(i).isDefault()){
                        domain =  TaltaTecUrls.domains.get(i).getDomainValue();
                        break;
                    }
                }

                // When keyValue or replaceValue is empty, the original text comes back without the
                // domain prefix.
                if (!TextUtils.isEmpty(keyValue) && !TextUtils.isEmpty(replaceValue) && !TextUtils.isEmpty(text)) {
                    StringBuilder sb = new StringBuilder(text);

                    sb.insert(0, domain);

                    // The replacement runs over the prefixed string, so a key that also appears in
                    // the domain value is replaced there too. Example: domain "D", text "/a?x=K",
                    // key "K", value "1" gives "D/a?x=1".
                    return sb.toString().replace(keyValue, replaceValue);
                } else
                    return text;
            }else
                return null;
        }
    }

    /**
     * To get domain selected by user by given key
     */
    public static DomainItem getDomainByKey (String domainKey ){
        // An empty key means no choice was made, so the default domain is used instead.
        if (TextUtils.isEmpty(domainKey))
            return getDefaultDomain();
        else {
            for(int i = 0;i<TaltaTecUrls.domains.size();i++){
                // Matching ignores case, so "EN" and "en" select the same item.
                if(TaltaTecUrls.domains.get(i).getDomainKey().equalsIgnoreCase(domainKey)){
                    return  TaltaTecUrls.domains.get(i);
                }
            }
            // Unlike the empty-key case, a key that matches nothing gets no default fallback.
            return null;
        }
    }
}
