/*
 * Supplies the Activity binding by passing the injected BriefActivity to
 * BriefModule.provideActivity. The component calls create once to wire the module and provider,
 * then calls get whenever an Activity is needed. The static provideActivity lets generated code
 * call the module without a factory instance.
 */
package app.di.brief;

import android.app.Activity;

import com.ixvevel.etimes.common.activities.BriefActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideActivityFactory implements Factory<Activity> {
    private final BriefModule module;

    private final Provider<BriefActivity> activityProvider;

    public ProvideActivityFactory(BriefModule module, Provider<BriefActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public Activity get() {
        return provideActivity(module, activityProvider.get());
    }

    public static ProvideActivityFactory create(BriefModule module, Provider<BriefActivity> activityProvider) {
        return new ProvideActivityFactory(module, activityProvider);
    }

    public static Activity provideActivity(BriefModule instance, BriefActivity activity) {
        // checkNotNullFromProvides throws if the module returns null, so a null Activity never
        // reaches an injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideActivity(activity));
    }
}
