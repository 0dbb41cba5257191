package app.profile;

import app.analytics.ProfileRepository;
import app.analytics.UserProfileBuilderFactory;

import m8.a_2;

/**
 * Supplies ProfileUpdater. It needs a differ and an event creator, which ConfigFactory and
 * HandlerFactory can build.
 */
public final class InteractorFactory implements dagger.internal.Factory<ProfileUpdater> {
  private final a_2<ProfileRepository> firstProvider;

  private final a_2<ProfilePropertyDiffer> secondProvider;

  private final a_2<UserProfileBuilderFactory> thirdProvider;

  private final a_2<ProfileEventCreator> fourthProvider;

  public InteractorFactory(a_2<ProfileRepository> provider, a_2<ProfilePropertyDiffer> provider2, a_2<UserProfileBuilderFactory> provider3, a_2<ProfileEventCreator> provider4) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
  }

  public static InteractorFactory create(a_2<ProfileRepository> provider, a_2<ProfilePropertyDiffer> provider2, a_2<UserProfileBuilderFactory> provider3, a_2<ProfileEventCreator> provider4) {
    return new InteractorFactory(provider, provider2, provider3, provider4);
  }

  /**
   * Builds the updater without providers, taking arguments in the same order as create.
   */
  public static ProfileUpdater newInstance(ProfileRepository profileRepository, ProfilePropertyDiffer profilePropertyDiffer, UserProfileBuilderFactory userProfileBuilderFactory, ProfileEventCreator profileEventCreator) {
    return new ProfileUpdater(profileRepository, profilePropertyDiffer, userProfileBuilderFactory, profileEventCreator);
  }

  @Override
  public ProfileUpdater get() {
    // All four providers are asked again on each call, so every caller gets a separate updater.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get());
  }
}
