/*
 * Dagger factory that builds a new BriefAnalyticsTracker on every get call. It takes the
 * BriefActivity from the injected provider at that moment. create wraps a provider, and
 * newInstance builds a tracker straight from an activity already at hand.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import com.ixvevel.etimes.common.activities.BriefActivity;
import dagger.internal.Factory;
import javax.inject.Provider;
public final class BriefActivityInteractorFactory implements Factory<BriefAnalyticsTracker> {
    private final Provider<BriefActivity> activityProvider;

    public BriefActivityInteractorFactory(Provider<BriefActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public BriefAnalyticsTracker get() {
        // The provider is read on each call, not at construction, so each tracker gets whatever
        // activity the provider yields then.
        return newInstance(activityProvider.get());
    }

    public static BriefActivityInteractorFactory create(Provider<BriefActivity> activityProvider) {
        return new BriefActivityInteractorFactory(activityProvider);
    }

    public static BriefAnalyticsTracker newInstance(BriefActivity activity) {
        return new BriefAnalyticsTracker(activity);
    }
}
