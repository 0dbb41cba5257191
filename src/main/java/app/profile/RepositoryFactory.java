/*
 * Produces a ProfileMerger from an EventBatchCodec, a UserProfileBuilderFactory and
 * ExtendedSessionPreferences. get() resolves the three providers in that order and passes the
 * values to newInstance, which calls the ProfileMerger constructor. newInstance can also be called
 * directly with objects that are already built.
 */
package app.profile;

import app.analytics.EventBatchCodec;
import app.analytics.ExtendedSessionPreferences;
import app.analytics.UserProfileBuilderFactory;

import javax.inject.Provider;
public final class RepositoryFactory implements dagger.internal.Factory<ProfileMerger> {
  private final Provider<EventBatchCodec> firstProvider;

  private final Provider<UserProfileBuilderFactory> secondProvider;

  private final Provider<ExtendedSessionPreferences> thirdProvider;

  public RepositoryFactory(Provider<EventBatchCodec> provider, Provider<UserProfileBuilderFactory> provider2, Provider<ExtendedSessionPreferences> provider3) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
  }

  public static RepositoryFactory create(Provider<EventBatchCodec> provider, Provider<UserProfileBuilderFactory> provider2, Provider<ExtendedSessionPreferences> provider3) {
    return new RepositoryFactory(provider, provider2, provider3);
  }

  public static ProfileMerger newInstance(EventBatchCodec eventBatchCodec, UserProfileBuilderFactory userProfileBuilderFactory, ExtendedSessionPreferences extendedSessionPreferences) {
    return new ProfileMerger(eventBatchCodec, userProfileBuilderFactory, extendedSessionPreferences);
  }

  @Override
  public ProfileMerger get() {
    // No instance is kept between calls; every get() resolves all three providers again and builds
    // a separate ProfileMerger.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
  }
}
