package app.di

import android.content.Context
import app.fonts.callback.ErrorCallback
import app.preferences.PreferenceMigrator
import app.preferences.PreferenceSetter
import app.push.PushReceiver
import app.tracker.Tracker
import com.seldelix.interactor.UserIdCreationInteractor
import com.seldelix.library.notifications.NotificationCenterFetcher
import com.seldelix.library.notifications.NotificationPermissionManager
import inapp.campaign.InAppCampaignController
import javax.inject.Provider

/**
 * Graph entry point for push, preference, notification and campaign objects. Each getter's return
 * type, not its name, says what it hands out.
 */
interface AppComponent2 {

    fun getEventTracker(): InAppCampaignController

    fun getInteractor(): UserIdCreationInteractor

    fun getCrashReporter(): PreferenceSetter

    fun getNotificationManager(): NotificationCenterFetcher

    fun getPushService(): NotificationPermissionManager

    fun getRemoteConfig(): PushReceiver

    fun getSessionStore(): PreferenceMigrator

    fun getTemplateObservable(): Provider<Tracker>

    interface AppComponentBuilder {
        fun setContext(context: Context): AppComponentBuilder
        // The error callback is nullable, so a graph can be built without one.
        fun setCrashlyticsListener(crashlyticsListener: ErrorCallback?): AppComponentBuilder
        fun build(): AppComponent2
    }
}
