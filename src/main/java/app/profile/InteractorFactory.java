/*
 * Assembles a ProfileUpdater from four dependencies: a profile repository, a property differ, a
 * user-profile builder factory and an event creator. get() pulls one value from each provider in
 * that fixed order and passes them to newInstance, which calls the constructor. The constructor
 * and create only store the providers.
 */
package app.profile;

import app.analytics.ProfileRepository;
import app.analytics.UserProfileBuilderFactory;

import javax.inject.Provider;
public final class InteractorFactory implements dagger.internal.Factory<ProfileUpdater> {
  private final Provider<ProfileRepository> firstProvider;

  private final Provider<ProfilePropertyDiffer> secondProvider;

  private final Provider<UserProfileBuilderFactory> thirdProvider;

  private final Provider<ProfileEventCreator> fourthProvider;

  public InteractorFactory(Provider<ProfileRepository> provider, Provider<ProfilePropertyDiffer> provider2, Provider<UserProfileBuilderFactory> provider3, Provider<ProfileEventCreator> provider4) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
  }

  public static InteractorFactory create(Provider<ProfileRepository> provider, Provider<ProfilePropertyDiffer> provider2, Provider<UserProfileBuilderFactory> provider3, Provider<ProfileEventCreator> provider4) {
    return new InteractorFactory(provider, provider2, provider3, provider4);
  }

  public static ProfileUpdater newInstance(ProfileRepository profileRepository, ProfilePropertyDiffer profilePropertyDiffer, UserProfileBuilderFactory userProfileBuilderFactory, ProfileEventCreator profileEventCreator) {
    return new ProfileUpdater(profileRepository, profilePropertyDiffer, userProfileBuilderFactory, profileEventCreator);
  }

  @Override
  public ProfileUpdater get() {
    // Each call fetches all four dependencies anew and returns a new ProfileUpdater, so no
    // instance is cached here.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get());
  }
}
