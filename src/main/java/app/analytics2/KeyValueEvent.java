/*
 * Event serialized as a name plus a string value.
 */
package app.analytics2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueEvent extends Event {
    private String value;

    public KeyValueEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        // A null value leaves the value key out, because org.json removes a key that is put with
        // null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", super.getName());
        jsonObject.put("value", value);
        return jsonObject;
    }

}
