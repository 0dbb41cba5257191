/*
 * Supplies the BriefFeedTransformer interface binding from the concrete BriefFeedTransformerImpl:
 * get fetches the implementation from its provider, and BriefModule.provideBriefUseCase returns
 * what fills the interface. Nothing is cached here, so repeated get calls repeat both the provider
 * lookup and the module call.
 */
package app.di.brief;

import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformer;
import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefUseCaseFactory implements Factory<BriefFeedTransformer> {
  private final BriefModule module;

  private final Provider<BriefFeedTransformerImpl> interactorProvider;

  public ProvideBriefUseCaseFactory(
      BriefModule module, Provider<BriefFeedTransformerImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public BriefFeedTransformer get() {
    return provideBriefUseCase(module, interactorProvider.get());
  }

  public static ProvideBriefUseCaseFactory create(
      BriefModule module, Provider<BriefFeedTransformerImpl> interactorProvider) {
    return new ProvideBriefUseCaseFactory(module, interactorProvider);
  }

  public static BriefFeedTransformer provideBriefUseCase(
      BriefModule instance, BriefFeedTransformerImpl interactor) {
    // A null from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideBriefUseCase(interactor));
  }
}
