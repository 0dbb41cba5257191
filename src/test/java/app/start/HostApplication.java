package app.start;

import com.google.firebase.FirebaseApp;
import com.ixvevel.etimes.common.application.ETimesApplication;

/**
 * The program's Application as the host runs it. Android creates the manifest's content providers
 * (Firebase's FirebaseInitProvider among them) before Application.onCreate; Robolectric creates them
 * after it, so this replays that one step first.
 */
public class HostApplication extends ETimesApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
