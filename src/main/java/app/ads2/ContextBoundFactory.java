package app.ads2;

import android.content.Context;

import dagger.internal.Factory;
import m8.a_2;

public final class ContextBoundFactory implements Factory<NimbusAdLoader> {
  private final a_2<Context> contextProvider;
  private final a_2<NimbusInitializer> sourceProvider;

  public ContextBoundFactory(a_2<Context> contextProvider,
                                  a_2<NimbusInitializer> sourceProvider) {
    this.contextProvider = contextProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public NimbusAdLoader get() {
    return newInstance(contextProvider.get(), sourceProvider.get());
  }

  public static ContextBoundFactory create(a_2<Context> contextProvider,
                                                a_2<NimbusInitializer> sourceProvider) {
    return new ContextBoundFactory(contextProvider, sourceProvider);
  }

  public static NimbusAdLoader newInstance(Context context, NimbusInitializer initializer) {
    return new NimbusAdLoader(context, initializer);
  }
}
