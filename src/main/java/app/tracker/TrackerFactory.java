/*
 * Stores fifteen providers and on each get() passes them unchanged, in the same order, to a new
 * Tracker; create builds such a factory and newInstance makes a Tracker from providers without
 * one. No provider is asked for a value here: the providers themselves go to Tracker, whose
 * constructor checks them for null and whose createTracker is the first to call their get().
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
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory of Tracker; every get() builds a new Tracker over the same providers.
 */
public final class TrackerFactory implements Factory<Tracker> {
  /**
   * provider1 to provider15 match Tracker's constructor parameters by position; because all
   * fifteen types differ, a swapped pair fails to compile.
   */
  private final Provider<AppLaunchEventInteractor> provider1;
  private final Provider<QueuedProfileInteractor> provider2;
  private final Provider<ProjectEventHandler> provider3;
  private final Provider<NetworkInteractor> provider4;
  private final Provider<CampaignNetworkInteractor> provider5;
  private final Provider<AppInstallTracker> provider6;
  private final Provider<UserIdCreationInteractor> provider7;
  private final Provider<SessionIdManager> provider8;
  private final Provider<TrackerStateSubjectHolder> provider9;
  private final Provider<EventSubjectHolder> provider10;
  private final Provider<CampaignValidationInteractor> provider11;
  private final Provider<AddPushRefreshEventInteractor> provider12;
  private final Provider<ProfileRepository> provider13;
  private final Provider<Scheduler> provider14;
  private final Provider<ExtendedSessionPreferences> provider15;

  /**
   * Stores the providers without any null check; a null one is reported only when get() or
   * newInstance builds a Tracker, which then throws a NullPointerException naming its position,
   * e.g. a null provider5 gives Argument index: 5.
   */
  public TrackerFactory(Provider<AppLaunchEventInteractor> provider1, Provider<QueuedProfileInteractor> provider2, Provider<ProjectEventHandler> provider3, Provider<NetworkInteractor> provider4, Provider<CampaignNetworkInteractor> provider5, Provider<AppInstallTracker> provider6, Provider<UserIdCreationInteractor> provider7, Provider<SessionIdManager> provider8, Provider<TrackerStateSubjectHolder> provider9, Provider<EventSubjectHolder> provider10, Provider<CampaignValidationInteractor> provider11, Provider<AddPushRefreshEventInteractor> provider12, Provider<ProfileRepository> provider13, Provider<Scheduler> provider14, Provider<ExtendedSessionPreferences> provider15) {
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
    this.provider14 = provider14;
    this.provider15 = provider15;
  }

  /**
   * Static entry point that does the same as the constructor; each call gives a separate factory.
   */
  public static TrackerFactory create(Provider<AppLaunchEventInteractor> provider1, Provider<QueuedProfileInteractor> provider2, Provider<ProjectEventHandler> provider3, Provider<NetworkInteractor> provider4, Provider<CampaignNetworkInteractor> provider5, Provider<AppInstallTracker> provider6, Provider<UserIdCreationInteractor> provider7, Provider<SessionIdManager> provider8, Provider<TrackerStateSubjectHolder> provider9, Provider<EventSubjectHolder> provider10, Provider<CampaignValidationInteractor> provider11, Provider<AddPushRefreshEventInteractor> provider12, Provider<ProfileRepository> provider13, Provider<Scheduler> provider14, Provider<ExtendedSessionPreferences> provider15) {
    return new TrackerFactory(provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
  }

  /**
   * Static so that a Tracker can be made without a factory instance; it passes the providers, not
   * their values, so nothing is resolved and no interactor is built at this point.
   */
  public static Tracker newInstance(Provider<AppLaunchEventInteractor> provider1, Provider<QueuedProfileInteractor> provider2, Provider<ProjectEventHandler> provider3, Provider<NetworkInteractor> provider4, Provider<CampaignNetworkInteractor> provider5, Provider<AppInstallTracker> provider6, Provider<UserIdCreationInteractor> provider7, Provider<SessionIdManager> provider8, Provider<TrackerStateSubjectHolder> provider9, Provider<EventSubjectHolder> provider10, Provider<CampaignValidationInteractor> provider11, Provider<AddPushRefreshEventInteractor> provider12, Provider<ProfileRepository> provider13, Provider<Scheduler> provider14, Provider<ExtendedSessionPreferences> provider15) {
    return new Tracker(provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
  }

  @Override
  public Tracker get() {
    // Every call returns a new Tracker, but all of them share this factory's fifteen providers, so
    // what two trackers' createTracker calls receive depends on those providers alone.
    return newInstance(this.provider1, this.provider2, this.provider3, this.provider4, this.provider5, this.provider6, this.provider7, this.provider8, this.provider9, this.provider10, this.provider11, this.provider12, this.provider13, this.provider14, this.provider15);
  }
}
