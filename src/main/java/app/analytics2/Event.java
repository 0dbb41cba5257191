/*
 * Abstract base for analytics events: stores the event name and leaves each subclass to build its
 * own JSON form.
 */
package app.analytics2;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event {
    private String name;

    public Event(String name) {
        this.name = name;
    }

    protected String getName() {
        return name;
    }

    @NonNull
    public abstract JSONObject toJson() throws JSONException;
}
