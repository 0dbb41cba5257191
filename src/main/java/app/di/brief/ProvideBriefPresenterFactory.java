/*
 * Supplies the SignInVisibilityModifier binding from a StubVisibilityChecker: get fetches the
 * checker from its provider, and BriefModule.provideBriefPresenter returns the object that fills
 * the interface. Both get and generated code that calls the module without a factory instance use
 * the static method.
 */
package app.di.brief;

import signin.SignInVisibilityModifier;
import com.sybezo.reader.app.features.home.brief.interactor.StubVisibilityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefPresenterFactory implements Factory<SignInVisibilityModifier> {
  private final BriefModule module;

  private final Provider<StubVisibilityChecker> interactorProvider;

  public ProvideBriefPresenterFactory(
      BriefModule module, Provider<StubVisibilityChecker> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SignInVisibilityModifier get() {
    return provideBriefPresenter(module, interactorProvider.get());
  }

  public static ProvideBriefPresenterFactory create(
      BriefModule module, Provider<StubVisibilityChecker> interactorProvider) {
    return new ProvideBriefPresenterFactory(module, interactorProvider);
  }

  public static SignInVisibilityModifier provideBriefPresenter(
      BriefModule instance, StubVisibilityChecker interactor) {
    // A null module result throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBriefPresenter(interactor));
  }
}
