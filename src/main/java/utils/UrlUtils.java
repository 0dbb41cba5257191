package utils;

import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.taltatec.DomainUtils;

/**
 * Url helpers: filling placeholders of url templates and finding the configured domain of a key.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Replaces every occurrence of the placeholder; an empty url, placeholder or value leaves the
     * url as it is.
     */
    public static String replace(String url, String placeholder, String value) {
        return DomainUtils.replaceText(url, placeholder, value);
    }

    public static String replaceParam(String url, String placeholder, String value) {
        return replace(url, placeholder, value);
    }

    /**
     * The domain with this key, the default domain for an empty key, null when none matches.
     */
    public static DomainItem getDomainItem(String domainKey) {
        return DomainUtils.getDomainByKey(domainKey);
    }
}
