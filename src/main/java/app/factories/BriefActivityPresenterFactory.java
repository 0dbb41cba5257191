package app.factories;

import com.ixvevel.etimes.common.activities.BriefActivity;

import m8.a_2;

import dagger.internal.Factory;

/**
 * Builds a new BriefAnimationGate on every get(). Nothing is cached here, so any sharing has to
 * come from the caller's scope.
 */
public final class BriefActivityPresenterFactory implements Factory<BriefAnimationGate> {
    private final a_2<BriefActivity> activityProvider;

    public BriefActivityPresenterFactory(final a_2<BriefActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static BriefActivityPresenterFactory create(final a_2<BriefActivity> activityProvider) {
        return new BriefActivityPresenterFactory(activityProvider);
    }

    public static BriefAnimationGate newInstance(final BriefActivity briefActivity) {
        return new BriefAnimationGate(briefActivity);
    }

    @Override
    public BriefAnimationGate get() {
        // The activity is fetched again on every call.
        return newInstance(this.activityProvider.get());
    }
}
