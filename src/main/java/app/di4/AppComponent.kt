/*
 * Dagger Android component for the application. Its Builder is the injector factory that creates
 * the component from the application instance. It declares member-injection methods for the home,
 * splash and base activities and for the FCM notification service, and exposes the ads root
 * component for the push setup.
 */
package app.di4

import app.ads.di.AdsRootComponent
import com.ixvevel.etimes.common.activities.BaseActivity
import com.ixvevel.etimes.common.activities.HomeActivity
import com.ixvevel.etimes.common.activities.SplashActivity
import com.ixvevel.etimes.common.application.ETimesApplication
import com.ixvevel.etimes.feature.notification.FCMNotificationService
import dagger.android.AndroidInjector

interface AppComponent : AndroidInjector<ETimesApplication> {
    interface Builder : AndroidInjector.Factory<ETimesApplication> {
        override fun create(instance: ETimesApplication): AppComponent
    }

    fun injectHomeActivity(homeActivity: HomeActivity)

    fun injectSplashActivity(splashActivity: SplashActivity)

    fun injectBaseActivity(baseActivity: BaseActivity)

    fun injectFcmService(fcmNotificationService: FCMNotificationService)

    fun getPushComponent(): AdsRootComponent
}
