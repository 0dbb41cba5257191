package com.sybezo.reader.app.features.home.brief.interactor;

import com.ixvevel.etimes.common.activities.BriefActivity;
import dagger.internal.Factory;
import m8.a_2;

/**
 * Dagger factory for BriefAnalyticsTracker; each get() creates a new tracker bound to whatever
 * BriefActivity its holder returns at that moment.
 */
public final class BriefActivityInteractorFactory implements Factory<BriefAnalyticsTracker> {
    private final a_2<BriefActivity> activityProvider;

    public BriefActivityInteractorFactory(a_2<BriefActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public BriefAnalyticsTracker get() {
        return newInstance(activityProvider.get());
    }

    public static BriefActivityInteractorFactory create(a_2<BriefActivity> activityProvider) {
        return new BriefActivityInteractorFactory(activityProvider);
    }

    public static BriefAnalyticsTracker newInstance(BriefActivity activity) {
        return new BriefAnalyticsTracker(activity);
    }
}
