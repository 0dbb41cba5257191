/*
 * Event that records when it was created and serializes its name, that time and optional content.
 */
package app.analytics2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedEvent extends Event {
    private final String content;
    private long timestamp;

    public TimedEvent(String name, String content) {
        super(name);
        // Epoch milliseconds taken at construction, not when the event is later serialized or
        // sent.
        this.timestamp = System.currentTimeMillis();
        this.content = content;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", super.getName());
        jsonObject.put("time", timestamp);
        // Content is left out when it is null or empty.
        if (!TextUtils.isEmpty(content)) {
            jsonObject.put("content", content);
        }
        return jsonObject;
    }

}
