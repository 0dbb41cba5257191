/*
 * Dagger-style factory that builds a NimbusAdLoader from a Context and a NimbusInitializer
 * supplied by providers. get() resolves both dependencies at call time and delegates to
 * newInstance, which create's wrapped providers never bypass.
 */
package app.ads2;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<NimbusAdLoader> {
  private final Provider<Context> contextProvider;
  private final Provider<NimbusInitializer> sourceProvider;

  public ContextBoundFactory(Provider<Context> contextProvider,
                                  Provider<NimbusInitializer> sourceProvider) {
    this.contextProvider = contextProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public NimbusAdLoader get() {
    // Each call resolves the providers again and constructs a fresh loader, so callers wanting one
    // shared loader must scope it elsewhere.
    return newInstance(contextProvider.get(), sourceProvider.get());
  }

  public static ContextBoundFactory create(Provider<Context> contextProvider,
                                                Provider<NimbusInitializer> sourceProvider) {
    return new ContextBoundFactory(contextProvider, sourceProvider);
  }

  public static NimbusAdLoader newInstance(Context context, NimbusInitializer initializer) {
    return new NimbusAdLoader(context, initializer);
  }
}
