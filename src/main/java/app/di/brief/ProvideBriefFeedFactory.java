/*
 * Supplies the BriefResponseOrganiser interface binding by passing the concrete
 * BriefResponseOrganiserImpl, obtained from its provider, through BriefModule.provideBriefFeed.
 * Consumers can depend on the interface while the module decides which object fills it. Create
 * wires the pieces once, and get builds the value on demand.
 */
package app.di.brief;

import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiser;
import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiserImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefFeedFactory implements Factory<BriefResponseOrganiser> {
  private final BriefModule module;

  private final Provider<BriefResponseOrganiserImpl> interactorProvider;

  public ProvideBriefFeedFactory(
      BriefModule module, Provider<BriefResponseOrganiserImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public BriefResponseOrganiser get() {
    return provideBriefFeed(module, interactorProvider.get());
  }

  public static ProvideBriefFeedFactory create(
      BriefModule module, Provider<BriefResponseOrganiserImpl> interactorProvider) {
    return new ProvideBriefFeedFactory(module, interactorProvider);
  }

  public static BriefResponseOrganiser provideBriefFeed(
      BriefModule instance, BriefResponseOrganiserImpl interactor) {
    // checkNotNullFromProvides throws if the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideBriefFeed(interactor));
  }
}
