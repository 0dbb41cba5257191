package app.di.providers2;

import io.reactivex.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binding of GatewayModule.provideMainThreadScheduler: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideMainThreadSchedulerFactory implements Factory<Scheduler> {
  private final GatewayModule module;

  public GatewayModule_ProvideMainThreadSchedulerFactory(GatewayModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainThreadScheduler(module);
  }

  public static GatewayModule_ProvideMainThreadSchedulerFactory create(GatewayModule module) {
    return new GatewayModule_ProvideMainThreadSchedulerFactory(module);
  }

  public static Scheduler provideMainThreadScheduler(GatewayModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainThreadScheduler());
  }
}
