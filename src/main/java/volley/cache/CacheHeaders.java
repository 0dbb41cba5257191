package volley.cache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache entries for feeds whose server sends no usable cache headers: the response is kept and
 * served for three minutes, then refreshed in the background for a day, whatever the headers say.
 */
public class CacheHeaders {

    private static final long SOFT_TTL_MS = 3 * 60 * 1000;
    private static final long TTL_MS = 24 * 60 * 60 * 1000;

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        entry.softTtl = now + SOFT_TTL_MS;
        entry.ttl = now + TTL_MS;
        return entry;
    }
}
