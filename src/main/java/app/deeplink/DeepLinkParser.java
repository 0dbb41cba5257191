/*
 * Parses a deep-link path and reports its target to a DeepLinkListener. The constructor
 * URL-decodes the path and strips the scheme prefix; parse then either treats a "web/" path as a
 * URL or splits on slashes and picks out short name, segment code and id by the number of parts.
 * routeTo maps the segment code to one listener call, with empty paths and unknown codes falling
 * back to openHome.
 */
package app.deeplink;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class DeepLinkParser {
    /**
     * Callbacks for each link kind; a single parse call invokes exactly one of them.
     */
    interface DeepLinkListener {
        void openPhotoStory(String id, String shortName);
        void openSection(String menuId);
        void openHsPhoto(String id, String shortName);
        void openVideo(String id, String shortName);
        void openMovieReview(String id, String shortName);
        void openHome();
        void openNews(String id, String shortName);
        void openTheatre(String id, String shortName);
        void openWebUrl(String url);
        void openNotification(String id, String shortName);
    }

    private final DeepLinkListener listener;
    private final String path;
    DeepLinkParser(String path, DeepLinkListener listener) {
        this.listener = listener;
        // Decoding turns "+" into spaces and "%2F" into slashes, which changes what the later
        // split sees; if decoding throws, the exception is only printed and parsing goes on with
        // the undecoded path.
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // replace removes every occurrence of the prefix, not only a leading one.
        if (!TextUtils.isEmpty(path) && path.contains("com.example.deeplink://")) {
            path = path.replace("com.example.deeplink://", "");
        }
        this.path = path;
    }

    /**
     * Segment codes compare case-insensitively, so "A" and "a" both open news. For "w" the id
     * itself is passed as the URL, and for "L1" the short name is dropped. A null or empty
     * segment, or any unlisted code, opens home; id and shortName may still be null here and are
     * passed on unchanged.
     */
    private void routeTo(String id, String segment, String shortName) {
        if (!TextUtils.isEmpty(segment)) {
            if (segment.equalsIgnoreCase("a")) {
                listener.openNews(id, shortName);
            } else if (segment.equalsIgnoreCase("p")) {
                listener.openHsPhoto(id, shortName);
            } else if (segment.equalsIgnoreCase("f")) {
                listener.openPhotoStory(id, shortName);
            } else if (segment.equalsIgnoreCase("v")) {
                listener.openVideo(id, shortName);
            } else if (segment.equalsIgnoreCase("m")) {
                listener.openMovieReview(id, shortName);
            } else if (segment.equalsIgnoreCase("br")) {
                listener.openNotification(id, shortName);
            } else if (segment.equalsIgnoreCase("w")) {
                listener.openWebUrl(id);
            } else if (segment.equalsIgnoreCase("ts")) {
                listener.openTheatre(id, shortName);
            } else if (segment.equalsIgnoreCase("L1")) {
                listener.openSection(id);
            } else {
                listener.openHome();
            }
        } else {
            listener.openHome();
        }
    }
    void parse() {
        if (!TextUtils.isEmpty(path)) {
            String id = null;
            String segment = null;
            String shortName = null;

            // Checked before splitting so a URL containing slashes stays whole: "web/a/b" opens
            // "a/b".
            if (path.startsWith("web/")) {
                String url = path.substring("web/".length());
                listener.openWebUrl(url);
                return;
            }

            // split drops trailing empty strings, so "a/123/" gives two parts; five or more parts
            // leave segment null, which routes home.
            String[] pathSegment = path.split("/");
            // segment
            if(pathSegment!= null && pathSegment.length == 1) {
                segment = pathSegment[0];
            }

            // segment/id
            if(pathSegment!= null && pathSegment.length == 2) {
                segment = pathSegment[0];
                id = pathSegment[1];
            }

            // shortName/segment/id
            else if(pathSegment!= null && pathSegment.length == 3) {
                shortName = pathSegment[0];
                if(pathSegment.length > 1)
                    segment = pathSegment[1];
                if(pathSegment.length > 2)
                    id = pathSegment[2];
            }
            // shortName/(ignored)/segment/id
            else if(pathSegment!= null && pathSegment.length == 4) {
                // Four parts: the second part is read but never used, so "xy/any/a/7" routes the
                // same as "xy/a/7".
                shortName = pathSegment[0];
                String ignoredSegment = pathSegment[1];
                segment = pathSegment[2];
                id = pathSegment[3];
            }
            routeTo(id, segment, shortName);
        } else {
            // An empty path skips all splitting and opens home.
            listener.openHome();
        }
    }
}
