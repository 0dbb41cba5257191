/*
 * Holds fifteen providers, checked for null at construction, and on each createTracker call asks
 * each of them for a value, checks that value and passes all fifteen, with the two project ids, to
 * a new SeldeLixTracker. Nothing is fetched from the providers until createTracker runs, so a
 * tracker gets whatever each provider gives at that call. The index numbers in the null checks
 * follow argument position: 1 to 15 for the providers and 16 for projectId.
 */
package app.tracker;

import com.seldelix.interactor.AppLaunchEventInteractor;
import app.profile.QueuedProfileInteractor;
import seldelix.project.ProjectEventHandler;
import com.seldelix.interactor.NetworkInteractor;
import com.seldelix.interactor.CampaignNetworkInteractor;
import seldelix.AppInstallTracker;
import com.seldelix.interactor.UserIdCreationInteractor;
import com.seldelix.interactor.SessionIdManager;
import app.tracking.events.TrackerStateSubjectHolder;
import app.tracking.events.EventSubjectHolder;
import com.seldelix.interactor.CampaignValidationInteractor;
import app.profile.AddPushRefreshEventInteractor;
import app.analytics.ProfileRepository;
import io.reactivex.Scheduler;
import app.analytics.ExtendedSessionPreferences;
import javax.inject.Provider;

/**
 * Creates SeldeLixTracker instances: the graph supplies the interactors, the caller the project
 * ids. Each createTracker call makes a new tracker over the same providers.
 */
public final class Tracker {
    /**
     * The fifteen fields keep the constructor's order, which is also the order in which
     * createTracker fetches their values and hands them to SeldeLixTracker.
     */
    private final Provider<AppLaunchEventInteractor> requestAddEventInteractorProvider;
    private final Provider<QueuedProfileInteractor> queueProfileInteractorProvider;
    private final Provider<ProjectEventHandler> dedupeEventInteractorProvider;
    private final Provider<NetworkInteractor> networkInteractorProvider;
    private final Provider<CampaignNetworkInteractor> campaignNetworkInteractorProvider;
    private final Provider<AppInstallTracker> appInstallationEventInteractorProvider;
    private final Provider<UserIdCreationInteractor> userIdInteractorProvider;
    private final Provider<SessionIdManager> sessionIdInteractorProvider;
    private final Provider<TrackerStateSubjectHolder> configurationProvider;
    private final Provider<EventSubjectHolder> inAppConfigurationProvider;
    private final Provider<CampaignValidationInteractor> campaignValidationInteractorProvider;
    private final Provider<AddPushRefreshEventInteractor> addPushRefreshEventInteractorProvider;
    private final Provider<ProfileRepository> trackerProfileStorageGatewayProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<ExtendedSessionPreferences> sharedPreferenceGatewayProvider;

    /**
     * Each provider is checked in parameter order, so when several are null the lowest index is
     * the one reported; a null provider fails here, at construction, rather than later in
     * createTracker.
     */
    public Tracker(Provider<AppLaunchEventInteractor> requestAddEventInteractorProvider, Provider<QueuedProfileInteractor> queueProfileInteractorProvider, Provider<ProjectEventHandler> dedupeEventInteractorProvider, Provider<NetworkInteractor> networkInteractorProvider, Provider<CampaignNetworkInteractor> campaignNetworkInteractorProvider, Provider<AppInstallTracker> appInstallationEventInteractorProvider, Provider<UserIdCreationInteractor> userIdInteractorProvider, Provider<SessionIdManager> sessionIdInteractorProvider, Provider<TrackerStateSubjectHolder> configurationProvider, Provider<EventSubjectHolder> inAppConfigurationProvider, Provider<CampaignValidationInteractor> campaignValidationInteractorProvider, Provider<AddPushRefreshEventInteractor> addPushRefreshEventInteractorProvider, Provider<ProfileRepository> trackerProfileStorageGatewayProvider, Provider<Scheduler> schedulerProvider, Provider<ExtendedSessionPreferences> sharedPreferenceGatewayProvider) {
        this.requestAddEventInteractorProvider = checkNotNull(requestAddEventInteractorProvider, 1);
        this.queueProfileInteractorProvider = checkNotNull(queueProfileInteractorProvider, 2);
        this.dedupeEventInteractorProvider = checkNotNull(dedupeEventInteractorProvider, 3);
        this.networkInteractorProvider = checkNotNull(networkInteractorProvider, 4);
        this.campaignNetworkInteractorProvider = checkNotNull(campaignNetworkInteractorProvider, 5);
        this.appInstallationEventInteractorProvider = checkNotNull(appInstallationEventInteractorProvider, 6);
        this.userIdInteractorProvider = checkNotNull(userIdInteractorProvider, 7);
        this.sessionIdInteractorProvider = checkNotNull(sessionIdInteractorProvider, 8);
        this.configurationProvider = checkNotNull(configurationProvider, 9);
        this.inAppConfigurationProvider = checkNotNull(inAppConfigurationProvider, 10);
        this.campaignValidationInteractorProvider = checkNotNull(campaignValidationInteractorProvider, 11);
        this.addPushRefreshEventInteractorProvider = checkNotNull(addPushRefreshEventInteractorProvider, 12);
        this.trackerProfileStorageGatewayProvider = checkNotNull(trackerProfileStorageGatewayProvider, 13);
        this.schedulerProvider = checkNotNull(schedulerProvider, 14);
        this.sharedPreferenceGatewayProvider = checkNotNull(sharedPreferenceGatewayProvider, 15);
    }

    /**
     * Returns its argument unchanged when it is not null, so the check can sit inline in
     * assignments and argument lists; otherwise it throws a NullPointerException whose message
     * ends with the index, e.g. a null sessionIdInteractorProvider gives Argument index: 8.
     */
    private static <T> T checkNotNull(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }

    /**
     * subProjectId (index 17) may be null.
     */
    public SeldeLixTracker createTracker(String projectId, String subProjectId) {
        // Java evaluates arguments left to right, so each provider's get() runs and is checked
        // before the next one is asked: if provider 8 returns null, the exception names index 8
        // and providers 9 to 15 are never called. projectId is checked last, as index 16, only
        // after all fifteen values are fetched, and subProjectId is passed on as it is. Each call
        // fetches every value again, so whether two trackers share an interactor depends only on
        // what the providers return.
        return new SeldeLixTracker(checkNotNull(requestAddEventInteractorProvider.get(), 1), checkNotNull(queueProfileInteractorProvider.get(), 2), checkNotNull(dedupeEventInteractorProvider.get(), 3), checkNotNull(networkInteractorProvider.get(), 4), checkNotNull(campaignNetworkInteractorProvider.get(), 5), checkNotNull(appInstallationEventInteractorProvider.get(), 6), checkNotNull(userIdInteractorProvider.get(), 7), checkNotNull(sessionIdInteractorProvider.get(), 8), checkNotNull(configurationProvider.get(), 9), checkNotNull(inAppConfigurationProvider.get(), 10), checkNotNull(campaignValidationInteractorProvider.get(), 11), checkNotNull(addPushRefreshEventInteractorProvider.get(), 12), checkNotNull(trackerProfileStorageGatewayProvider.get(), 13), checkNotNull(schedulerProvider.get(), 14), checkNotNull(sharedPreferenceGatewayProvider.get(), 15), checkNotNull(projectId, 16), subProjectId);
    }
}
