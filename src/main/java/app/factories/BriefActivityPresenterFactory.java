/*
 * Creates a BriefAnimationGate on each get() using the BriefActivity that activityProvider
 * currently supplies; newInstance gives the same construction when an activity is already in hand,
 * and create() returns a new factory wrapping the provider.
 */
package app.factories;

import com.ixvevel.etimes.common.activities.BriefActivity;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class BriefActivityPresenterFactory implements Factory<BriefAnimationGate> {
    private final Provider<BriefActivity> activityProvider;

    public BriefActivityPresenterFactory(final Provider<BriefActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static BriefActivityPresenterFactory create(final Provider<BriefActivity> activityProvider) {
        return new BriefActivityPresenterFactory(activityProvider);
    }

    public static BriefAnimationGate newInstance(final BriefActivity briefActivity) {
        return new BriefAnimationGate(briefActivity);
    }

    @Override
    public BriefAnimationGate get() {
        return newInstance(this.activityProvider.get());
    }
}
