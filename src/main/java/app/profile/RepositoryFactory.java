package app.profile;

import app.analytics.EventBatchCodec;
import app.analytics.ExtendedSessionPreferences;
import app.analytics.UserProfileBuilderFactory;

import m8.a_2;

/**
 * Supplies ProfileMerger from the codec, profile builder factory and session preferences
 * providers, in that order.
 */
public final class RepositoryFactory implements dagger.internal.Factory<ProfileMerger> {
  private final a_2<EventBatchCodec> firstProvider;

  private final a_2<UserProfileBuilderFactory> secondProvider;

  private final a_2<ExtendedSessionPreferences> thirdProvider;

  public RepositoryFactory(a_2<EventBatchCodec> provider, a_2<UserProfileBuilderFactory> provider2, a_2<ExtendedSessionPreferences> provider3) {
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
  }

  public static RepositoryFactory create(a_2<EventBatchCodec> provider, a_2<UserProfileBuilderFactory> provider2, a_2<ExtendedSessionPreferences> provider3) {
    return new RepositoryFactory(provider, provider2, provider3);
  }

  /**
   * Builds the merger without providers, taking arguments in the same order as create.
   */
  public static ProfileMerger newInstance(EventBatchCodec eventBatchCodec, UserProfileBuilderFactory userProfileBuilderFactory, ExtendedSessionPreferences extendedSessionPreferences) {
    return new ProfileMerger(eventBatchCodec, userProfileBuilderFactory, extendedSessionPreferences);
  }

  @Override
  public ProfileMerger get() {
    // Returns a new ProfileMerger on every call.
    return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
  }
}
