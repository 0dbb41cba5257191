package remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Holds the app's remote config once a screen has attached it. The fetch interval is one hour.
 */
public class RemoteConfigHelper {

    private static RemoteConfigHelper instance;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigHelper() {
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    public void attach(Context context) {
        if (remoteConfig == null) {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60 * 60).build());
            remoteConfig = config;
        }
    }

    /** Null until attach has run. */
    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
