/*
 * Supplies a LayoutInflater by passing the injected BriefActivity to
 * BriefModule.provideLayoutInflater. The activity is fetched only when get runs, so the inflater
 * comes from whichever BriefActivity the provider returns at that moment.
 */
package app.di.brief;

import android.view.LayoutInflater;

import com.ixvevel.etimes.common.activities.BriefActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final BriefModule module;

  private final Provider<BriefActivity> activityProvider;

  public ProvideLayoutInflaterFactory(BriefModule module, Provider<BriefActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module, activityProvider.get());
  }

  public static ProvideLayoutInflaterFactory create(
      BriefModule module, Provider<BriefActivity> activityProvider) {
    return new ProvideLayoutInflaterFactory(module, activityProvider);
  }

  public static LayoutInflater provideLayoutInflater(BriefModule instance, BriefActivity activity) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLayoutInflater(activity));
  }
}
