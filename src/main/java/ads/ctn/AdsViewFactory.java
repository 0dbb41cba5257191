/*
 * Supplies CtnAdController instances for dependency injection. It holds three providers, for the
 * ads configuration, a ColombiaInitializer and the hosting AppCompatActivity, and on each get
 * resolves them and passes them in that order to the controller's constructor through newInstance.
 * create and newInstance are static entry points, so a controller can also be built directly from
 * existing objects.
 */
package ads.ctn;

import androidx.appcompat.app.AppCompatActivity;

import com.sybezo.adsdk.AdsConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsViewFactory implements Factory<CtnAdController> {
    private final Provider<AdsConfig> adsConfigProvider;
    /**
     * Despite its name, this provider supplies the ColombiaInitializer that becomes the
     * controller's second constructor argument.
     */
    private final Provider<ColombiaInitializer> presenterProvider;
    private final Provider<AppCompatActivity> activityProvider;

    public AdsViewFactory(Provider<AdsConfig> adsConfigProvider,
                          Provider<ColombiaInitializer> presenterProvider,
                          Provider<AppCompatActivity> activityProvider) {
        this.adsConfigProvider = adsConfigProvider;
        this.presenterProvider = presenterProvider;
        this.activityProvider = activityProvider;
    }

    public static AdsViewFactory create(Provider<AdsConfig> adsConfigProvider,
                                        Provider<ColombiaInitializer> presenterProvider,
                                        Provider<AppCompatActivity> activityProvider) {
        return new AdsViewFactory(adsConfigProvider, presenterProvider,
                activityProvider);
    }

    public static CtnAdController newInstance(AdsConfig adsConfig, ColombiaInitializer presenter,
                                             AppCompatActivity activity) {
        return new CtnAdController(adsConfig, presenter, activity);
    }

    @Override
    public CtnAdController get() {
        // The three providers are queried in argument order, and a new controller is built on
        // every call.
        return newInstance(adsConfigProvider.get(), presenterProvider.get(), activityProvider.get());
    }
}
