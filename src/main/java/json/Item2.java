/*
 * Declares getters for a JSON source, URL, title and id; calling any of them throws
 * NullPointerException.
 */
package json;

public class Item2 {

    public JsonSource getJsonSource() {
        throw null;
    }

    public String getUrl() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    public String getId() {
        throw null;
    }
}
