/*
 * Base type for objects that convert themselves to a JSONObject, possibly throwing JSONException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonSource {
    public abstract JSONObject toJson() throws JSONException;
}
