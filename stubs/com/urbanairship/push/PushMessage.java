// Stand-in for the Urban Airship push SDK (com.urbanairship), which no registry serves: a push
// message read from the extras bundle it came with.
package com.urbanairship.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getTitle() {
        return pushBundle.getString("com.urbanairship.title");
    }

    public String getAlert() {
        return pushBundle.getString("com.urbanairship.push.ALERT");
    }

    /** The actions the message carries: each extra under "com.urbanairship.actions.NAME". */
    public Map<String, String> getActions() {
        Map<String, String> actions = new HashMap<>();
        String prefix = "com.urbanairship.actions.";
        for (String key : pushBundle.keySet()) {
            if (key.startsWith(prefix)) {
                actions.put(key.substring(prefix.length()), pushBundle.getString(key));
            }
        }
        return actions;
    }
}
