/*
 * Declares the entry points of the app-wide dependency graph: accessors for campaign, user id,
 * preference, notification, push and session objects, plus a Provider that defers getting a
 * Tracker until get is called. Its Builder takes a Context and an optional ErrorCallback before
 * build.
 */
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

interface AppComponent2 {

    fun getSelsaRaHelper(): InAppCampaignController

    fun getSeldeLixUserIdInteractor(): UserIdCreationInteractor

    fun getEuPreferenceInteractor(): PreferenceSetter

    fun getNotificationManager(): NotificationCenterFetcher

    fun getPushService(): NotificationPermissionManager

    fun getPushProcessor(): PushReceiver

    fun getSessionStore(): PreferenceMigrator

    fun getTrackerProvider(): Provider<Tracker>

    /**
     * Each setter returns the builder, so calls chain up to build.
     */
    interface Builder {
        fun context(context: Context): Builder
        fun errorCallback(crashlyticsListener: ErrorCallback?): Builder
        fun build(): AppComponent2
    }
}
