/*
 * Static helpers that turn URL templates containing angle-bracket placeholders into request URLs
 * and pick the domain prefix from TaltaTecUrls.domainItems. Id placeholders take a caller-supplied
 * id and query placeholders take search and paging values. User placeholders are filled from the
 * user returned by SSOFacade and from location and language preferences, with fixed fallbacks when
 * a preference is empty. replaceDomainPlaceholders chains these: it fills the id placeholders,
 * then prepends a domain, or, when domainItems is null, passes the result through
 * replaceUserPlaceholders instead. No method keeps state of its own.
 */
package app.home.section;

import android.text.TextUtils;
import android.util.Log;

import app.auth.SSOFacade;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

@SuppressWarnings("StringBufferReplaceableByString")
public class PlaceholderUtils {
    /**
     * Replaces only the first occurrence of <msid> and of <entity_id> with id; an empty or null id
     * deletes the placeholder. The offsets 6 and 11 are the lengths of the two placeholder texts,
     * so each replace covers exactly the tag. For example, "a/<msid>.cms" with id "42" gives
     * "a/42.cms".
     */
    public static String replaceIdPlaceholders(String url, String id) {
        StringBuilder urlSettedValues = new StringBuilder(url);

        if (url.contains("<msid>")) {
            int index = urlSettedValues.indexOf("<msid>");
            if (!TextUtils.isEmpty(id)) {
                urlSettedValues.replace(index, index + 6, id);
            } else {
                urlSettedValues.replace(index, index + 6, "");
            }
        }

        if (url.contains("<entity_id>")) {
            // The index is looked up in the builder, not in url, because the msid step may already
            // have shifted the text.
            int index = urlSettedValues.indexOf("<entity_id>");
            if (!TextUtils.isEmpty(id)) {
                urlSettedValues.replace(index, index + 11, id);
            } else {
                urlSettedValues.replace(index, index + 11, "");
            }
        }
        return urlSettedValues.toString();

    }

    /**
     * Returns the domain marked as default
     *
     * @return The default DomainItem or null
     */
    public static DomainItem getDefaultDomain() {
        // The first entry flagged default wins; the result is null when no entry is flagged or the
        // list is empty.
        DomainItem defaultDomain = null;
        for (int i = 0; i < TaltaTecUrls.domainItems.size(); i++) {
            if (TaltaTecUrls.domainItems.get(i).isDefault()) {
                defaultDomain = TaltaTecUrls.domainItems.get(i);
                break;
            }
        }
        return defaultDomain;
    }

    /**
     * Finds domain by domain key
     *
     * @param domainKey Domain key to search for
     * @return Matching DomainItem or null
     */
    public static DomainItem findDomainByKey(String domainKey) {
        // An empty key falls back to the default domain, but a non-empty key with no
        // case-insensitive match returns null rather than the default.
        if (TextUtils.isEmpty(domainKey)) {
            return getDefaultDomain();
        }

        for (int i = 0; i < TaltaTecUrls.domainItems.size(); i++) {
            if (TaltaTecUrls.domainItems.get(i).getDomainKey().equalsIgnoreCase(domainKey)) {
                return TaltaTecUrls.domainItems.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces a URL parameter placeholder with the value, or removes the placeholder
     * and its key when the value is empty
     */
    public static String replaceUrlParam(String url, String placeholder, String value) {
        // With a missing url or placeholder, url is returned as given.
        if (TextUtils.isEmpty(placeholder) || TextUtils.isEmpty(url)) return url;
        if (TextUtils.isEmpty(value)) {
            try {
                if (url.contains(placeholder)) {
                    // Strips the brackets to get the key name, then removes "key=", the
                    // placeholder and leftover separators. For example, "a?x=<x>&y=1" with
                    // placeholder "<x>" becomes "a?<x>&y=1", then "a?&y=1", then "a?y=1".
                    String extractedPlaceHolder = placeholder.substring(1, placeholder.length() - 1);
                    url = url.replace(extractedPlaceHolder+"=", "");
                    url = url.replace(placeholder, "");
                    url = url.replace("?&", "?");
                    url = url.replace("&&", "&");
                }
            } catch (Exception e) {
                Log.d("getUrl replacement", e.toString());
            }
        } else {
            // A non-empty value replaces every occurrence of the placeholder, unlike the
            // builder-based methods here, which fill only the first.
            url = url.replace(placeholder, value);
        }
        return url;
    }

    public static String prependDomainValue(String url, DomainItem domainItem) {
        StringBuilder urlWithDomain = new StringBuilder(url);
        // The domain value goes in front of url with no separator added between them.
        urlWithDomain.insert(0, domainItem.getDomainValue());
        return urlWithDomain.toString();
    }

    public static String replaceUserPlaceholders(String url) {

        if (TextUtils.isEmpty(url))
            return "";

        // The user is read once and reused for <ssoid>, <sso_id> and <ticketId>. A null user gives
        // a single space for the two sso tags and an empty string for <ticketId>.
        User currentUser = SSOFacade.getCurrentUserFromPref();
        StringBuilder urlSettedValues = new StringBuilder(url);
        // Quick pre-check: a URL without "<" comes back with the same text.
        if (url.contains("<")) {

            // Tests look at the original url, while indexes come from the builder, because earlier
            // replacements shift the builder's offsets. Each tag is filled at its first occurrence
            // only, and every added length (7, 8, 5, 6, 11, 10, 13) equals the length of its tag
            // text.
            if (url.contains("<ssoid>")) {
                int index = urlSettedValues.indexOf("<ssoid>");
                if (currentUser != null) {
                    urlSettedValues.replace(index, index + 7, currentUser.getSsoid());
                } else {
                    urlSettedValues.replace(index, index + 7, " ");
                }
            }

            if (url.contains("<sso_id>")) {
                int index = urlSettedValues.indexOf("<sso_id>");
                if (currentUser != null) {
                    urlSettedValues.replace(index, index + 8, currentUser.getSsoid());
                } else {
                    urlSettedValues.replace(index, index + 8, " ");
                }
            }

            if (url.contains("<cityid>")) {
                int index = urlSettedValues.indexOf("<cityid>");

                // The city id comes from an int preference, defaulting to 2 when unset, and is
                // turned into text by concatenation.
                urlSettedValues.replace(index, index + 8, PreferenceUtil.getInt(ETimesApplication.getAppContext(), "location_city_id_key", 2) + "");
            }

            if (url.contains("<lat>")) {
                int index = urlSettedValues.indexOf("<lat>");
                // Latitude is read once to test and again to insert; an empty value leaves a
                // single space.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_latitude_key")))
                    urlSettedValues.replace(index, index + 5, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_latitude_key"));
                else
                    urlSettedValues.replace(index, index + 5, " ");
            }
            // <lng> and <long> are both filled from the same longitude preference, with a single
            // space when it is empty.
            if (url.contains("<lng>")) {
                int index = urlSettedValues.indexOf("<lng>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_longitude_key"))) {

                    index = urlSettedValues.indexOf("<lng>");
                    urlSettedValues.replace(index, index + 5, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_longitude_key"));
                } else {
                    urlSettedValues.replace(index, index + 5, " ");
                }
            }
            if (url.contains("<long>")) {
                int index = urlSettedValues.indexOf("<long>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_longitude_key"))) {

                    index = urlSettedValues.indexOf("<long>");
                    urlSettedValues.replace(index, index + 6, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_longitude_key"));
                } else {
                    urlSettedValues.replace(index, index + 6, " ");
                }
            }
            // Language, language group, state and city name fall back to fixed strings when their
            // preference is empty.
            if (url.contains("<lang>")) {
                int index = urlSettedValues.indexOf("<lang>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_primary_language_key")))
                    urlSettedValues.replace(index, index + 6, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_primary_language_key"));
                else
                    urlSettedValues.replace(index, index + 6, "Hindi");
            }
            if (url.contains("<langgroup>")) {
                int index = urlSettedValues.indexOf("<langgroup>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_language_group_key")))
                    urlSettedValues.replace(index, index + 11, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_language_group_key"));
                else
                    urlSettedValues.replace(index, index + 11, "himar");
            }
            if (url.contains("<state>")) {
                int index = urlSettedValues.indexOf("<state>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_state_name_key")))
                    urlSettedValues.replace(index, index + 7, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_state_name_key"));
                else
                    urlSettedValues.replace(index, index + 7, "Maharashtra");
            }

            if (url.contains("<ticketId>")) {
                int index = urlSettedValues.indexOf("<ticketId>");
                if (currentUser != null) {
                    urlSettedValues.replace(index, index + 10, currentUser.getTicketId());
                } else {
                    urlSettedValues.replace(index, index + 10, "");
                }
            }

            // <sort> and <entity_type> always get the constants 2 and 3, whatever the preferences
            // hold.
            if (url.contains("<sort>")) {
                int index = urlSettedValues.indexOf("<sort>");

                urlSettedValues.replace(index, index + 6, 2 + "");
            }

            if (url.contains("<city_name>")) {
                int index = urlSettedValues.indexOf("<city_name>");
                if (!TextUtils.isEmpty(PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_city_name_key")))
                    urlSettedValues.replace(index, index + 11, PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_city_name_key"));
                else
                    urlSettedValues.replace(index, index + 11, "Mumbai");
            }

            if (url.contains("<entity_type>")) {
                int index = urlSettedValues.indexOf("<entity_type>");

                urlSettedValues.replace(index, index + 13, 3 + "");
            }
        }
        return urlSettedValues.toString();
    }


    /**
     * Every occurrence of each tag is replaced, in the order query, current page, page start; an
     * empty or null url yields "". The parameter order puts pageStart before currentPage.
     */
    public static String replaceQueryPlaceholders(String url, String query, String pageStart, String currentPage) {
        if (TextUtils.isEmpty(url))
            return "";

        if (url.contains("<query>")) {

            url = url.replace("<query>", query);
        }


        if (url.contains("<curpg>")) {

            url = url.replace("<curpg>", currentPage);
        }

        if (url.contains("<page_start>")) {

            url = url.replace("<page_start>", pageStart);
        }

        return url;
    }

    /**
     * Fills the id placeholders and prepends the domain matching the key, falling back
     * to the default domain; without domain items the user placeholders are filled instead.
     */
    public static String replaceDomainPlaceholders(String url, String msId, String domainKey) {
        // An empty url is returned as is, so null stays null here, unlike replaceUserPlaceholders,
        // which returns "".
        if (TextUtils.isEmpty(url)) return url;
        StringBuilder urlSettedValues = new StringBuilder(url);

        // Same first-occurrence id filling as replaceIdPlaceholders.
        if (url.contains("<msid>")) {
            int index = urlSettedValues.indexOf("<msid>");
            if (!TextUtils.isEmpty(msId)) {
                urlSettedValues.replace(index, index + 6, msId);
            } else {
                urlSettedValues.replace(index, index + 6, "");
            }
        }

        if (url.contains("<entity_id>")) {
            int index = urlSettedValues.indexOf("<entity_id>");
            if (!TextUtils.isEmpty(msId)) {
                urlSettedValues.replace(index, index + 11, msId);
            } else {
                urlSettedValues.replace(index, index + 11, "");
            }
        }

        String domain = "";
        if (TaltaTecUrls.domainItems != null) {
            if (!TextUtils.isEmpty(domainKey)) {
                // Scans for a case-insensitive key match, and only when the last entry also fails
                // does it scan again for the first default entry. For example, with keys [a,
                // b(default)], key "c" gives b's value and key "a" gives a's value.
                for (int i = 0; i < TaltaTecUrls.domainItems.size(); i++) {
                    if (domainKey.equalsIgnoreCase(TaltaTecUrls.domainItems.get(i).getDomainKey())) {
                        domain = TaltaTecUrls.domainItems.get(i).getDomainValue();
                        break;
                    } else if (i == TaltaTecUrls.domainItems.size() - 1) {
                        for (int j = 0; j < TaltaTecUrls.domainItems.size(); j++) {
                            if (TaltaTecUrls.domainItems.get(j).isDefault()) {
                                domain = TaltaTecUrls.domainItems.get(j).getDomainValue();
                                break;
                            }
                        }
                    }
                }
            } else {
                // An empty key goes straight to the default entry.
                for (int j = 0; j < TaltaTecUrls.domainItems.size(); j++) {
                    if (TaltaTecUrls.domainItems.get(j).isDefault()) {
                        domain = TaltaTecUrls.domainItems.get(j).getDomainValue();
                        break;
                    }
                }
            }

            // An empty list or no default entry leaves domain as "", so the URL gets no prefix;
            // user placeholders are not filled on this path.
            url = domain;
            urlSettedValues.insert(0, url);
        } else {
            // Without a domain list, user placeholders are filled and no domain is prepended.
            return replaceUserPlaceholders(urlSettedValues.toString());
        }

        return urlSettedValues.toString();
    }

}
