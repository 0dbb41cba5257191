package app.di.providers2;

import io.reactivex.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binding of GatewayModule.provideWorkerScheduler: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideWorkerSchedulerFactory implements Factory<Scheduler> {
  private final GatewayModule module;

  public GatewayModule_ProvideWorkerSchedulerFactory(GatewayModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideWorkerScheduler(module);
  }

  public static GatewayModule_ProvideWorkerSchedulerFactory create(GatewayModule module) {
    return new GatewayModule_ProvideWorkerSchedulerFactory(module);
  }

  public static Scheduler provideWorkerScheduler(GatewayModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkerScheduler());
  }
}
