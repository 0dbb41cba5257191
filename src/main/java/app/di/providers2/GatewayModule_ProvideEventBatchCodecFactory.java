/*
 * Builds an EventBatchCodec for injection: get() pulls a UserProfileEventMapper from its provider
 * and passes it to GatewayModule, keeping no result, so every request goes through the module
 * again.
 */
package app.di.providers2;

import app.analytics.EventBatchCodec;
import com.seldelix.gatewayimpl.UserProfileEventMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideEventBatchCodec: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideEventBatchCodecFactory implements Factory<EventBatchCodec> {
  private final GatewayModule module;

  /**
   * Queried only inside get(), so whether successive codecs share one mapper rests on how this
   * provider is bound, not on this class.
   */
  private final Provider<UserProfileEventMapper> userProfileEventMapperProvider;

  public GatewayModule_ProvideEventBatchCodecFactory(GatewayModule module, Provider<UserProfileEventMapper> userProfileEventMapperProvider) {
    this.module = module;
    this.userProfileEventMapperProvider = userProfileEventMapperProvider;
  }

  @Override
  public EventBatchCodec get() {
    return provideEventBatchCodec(module, userProfileEventMapperProvider.get());
  }

  public static GatewayModule_ProvideEventBatchCodecFactory create(GatewayModule module, Provider<UserProfileEventMapper> userProfileEventMapperProvider) {
    return new GatewayModule_ProvideEventBatchCodecFactory(module, userProfileEventMapperProvider);
  }

  /**
   * Works without a factory instance; a null instance fails with NullPointerException before the
   * module runs.
   */
  public static EventBatchCodec provideEventBatchCodec(GatewayModule instance, UserProfileEventMapper userProfileEventMapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventBatchCodec(userProfileEventMapper));
  }
}
