package in.til.popkorn;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DispatchingAndroidInjector;
import in.til.app.BBApplication;

/**
 * The older screens' Application base with nothing to inject, for tests that run them without the
 * rest of the program's graph.
 */
public class PopkornTestApplication extends BBApplication {

    @Override
    public void onCreate() {
        // A process opens its database once; each test has a new application and database, so the
        // store that an earlier test's application opened is let go.
        try {
            Field store = BBApplication.class.getDeclaredField("dbAdapter");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    protected AndroidInjector<? extends dagger.android.support.DaggerApplication> applicationInjector() {
        return new AndroidInjector<dagger.android.support.DaggerApplication>() {
            @Override
            public void inject(dagger.android.support.DaggerApplication instance) {
                try {
                    // What a generated component would do: hand in an injector with no bindings.
                    Constructor<DispatchingAndroidInjector> constructor =
                            DispatchingAndroidInjector.class.getDeclaredConstructor(Map.class, Map.class);
                    constructor.setAccessible(true);
                    Field field = DaggerApplication.class.getDeclaredField("androidInjector");
                    field.setAccessible(true);
                    field.set(instance, constructor.newInstance(Collections.emptyMap(), Collections.emptyMap()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
