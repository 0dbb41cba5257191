package app.start;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import org.robolectric.Robolectric;

/**
 * The program's Application as the host runs it. Android creates the manifest's content providers
 * (Firebase's FirebaseInitProvider, lifecycle-process's ProcessLifecycleOwnerInitializer) before
 * Application.onCreate; Robolectric creates them after it or only when one is asked for, so this
 * replays those steps first.
 */
public class HostApplication extends ETimesApplication {
    @Override
    public void onCreate() {
        // Each test is a fresh process: PreferenceUtil's static handle would still hold the last
        // test's preferences (Robolectric gives each test new ones), so it starts empty here.
        try {
            java.lang.reflect.Field handle = PreferenceUtil.class.getDeclaredField("preferences");
            handle.setAccessible(true);
            handle.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(this);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        super.onCreate();
    }
}
