/*
 * Tracks an install or app-update event for each submitted project code. Codes pass through a
 * PublishSubject that the init block subscribes to, and each one is handled on the given
 * scheduler. Handling runs only when auto-collection is enabled. An install marks itself sent and
 * tracks INSTALL. An update tracks APP_UPDATED once for a new, non-empty version name. The sent
 * flags and the last version name are kept in preferenceGateway, which both paths read and write.
 */
package seldelix

import app.analytics.ExtendedSessionPreferences
import app.analytics.InstallationEventSource
import app.seldelix.SeldeLixEvent
import app.logging.DebugLog
import app.rx.observers.StubObserver
import io.reactivex.Scheduler

import com.seldelix.entity.keys.EventProperties
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.entity.keys.SeldeLixPredefinedEvents
import com.seldelix.interactor.PreferenceFlagInteractor
import com.seldelix.entity.keys.InstallationEventType
import com.seldelix.interactor.AppLaunchEventInteractor

import io.reactivex.subjects.PublishSubject

class AppInstallTracker (
    private val scheduler: Scheduler,
    private val requestAddEventInteractor: AppLaunchEventInteractor,
    private val settingsValidationInteractor: PreferenceFlagInteractor,
    private val appInstallationStatusGateway: InstallationEventSource,
    private val preferenceGateway: ExtendedSessionPreferences
) {
    /**
     * Must be declared above the init block: properties initialize in order, so subscribing
     * earlier would use a null subject. A PublishSubject does not replay, and subscribing in init
     * means no submitted code is missed.
     */
    private val projectCodeSubject = PublishSubject.create<String>()

    init {
        subscribeToProjectCodes()
    }

    private fun handleInstallation(projectCode: String) {
        // Nothing is tracked unless settingsValidationInteractor.isAutoCollectionEnabled() returns true.
        if (settingsValidationInteractor.isAutoCollectionEnabled()) {
            val eventName = appInstallationStatusGateway.eventType.name
            // Compared by name; event types other than install and update send nothing.
            if (eventName == InstallationEventType.APP_INSTALL.name) {
                handleFirstInstall(projectCode)
            } else if (eventName == InstallationEventType.APP_UPDATE.name) {
                handleAppUpdate(projectCode)
            }
        }
    }

    private fun handleAppUpdate(projectCode: String) {
        // Skipped once this update's event is sent; InstallationDetector clears the flag for each
        // new update.
        if (!preferenceGateway.isAppUpdateEventSent) {
            val oldVersionName = preferenceGateway.appVersionName
            val newVersionName = appInstallationStatusGateway.eventName

            // Example: stored "1.0" and current "1.1" set the flag, store "1.1" and send old
            // "1.0", new "1.1". If the names are equal or the current one is empty, nothing is
            // sent and the flag stays false, so a later code tries again.
            if (newVersionName.isNotEmpty() && newVersionName != oldVersionName) {
                // The flag and version are saved before sendEvent, so they stay set even if
                // tracking fails.
                preferenceGateway.isAppUpdateEventSent = true
                preferenceGateway.appVersionName = newVersionName

                sendEvent(buildAppUpdatedEvent(oldVersionName, newVersionName), projectCode)
            }
        }
    }

    private fun buildAppUpdatedEvent(oldVersionName: String, newVersionName: String): SeldeLixEvent {
        val builder: SeldeLixEvent.Builder = SeldeLixEvent.builder()
            .setAutoCollectedEvent(true)
            .setPredefinedEventName(SeldeLixPredefinedEvents.APP_UPDATED)
            .putString(EventProperties.NEW_VERSION_NAME.key, newVersionName)

        // The old-version property is left out when no earlier name was stored.
        if (oldVersionName.isNotEmpty()) {
            builder.putString(EventProperties.OLD_VERSION_NAME.key, oldVersionName)
        }

        return builder.build()
    }

    private fun buildPredefinedEvent(seldeLixEventType: SeldeLixPredefinedEvents): SeldeLixEvent {
        return SeldeLixEvent.builder()
            .setAutoCollectedEvent(true)
            .setPredefinedEventName(seldeLixEventType)
            .build()
    }

    private fun isAppInstallTracked(): Boolean {
        return preferenceGateway.isAppInstallEventSent
    }

    private fun subscribeToProjectCodes() {
        projectCodeSubject
            .observeOn(scheduler).subscribe(object:StubObserver<String>(){
                override fun onNext(projectCode: String) {
                    // Runs on the scheduler's thread, not the caller's.
                    handleInstallation(projectCode)
                }
            })
    }

    private fun handleFirstInstall(projectCode: String) {
        preferenceGateway.isAppInstallEventSent = true
        val appVersionName = appInstallationStatusGateway.eventName
        // An empty current name leaves any stored version name unchanged.
        if (appVersionName.isNotEmpty()) {
            preferenceGateway.appVersionName = appVersionName
        }
        sendEvent(buildPredefinedEvent(SeldeLixPredefinedEvents.INSTALL), projectCode)
    }

    private fun sendEvent(seldeLixEvent: SeldeLixEvent, projectCode: String) {
        DebugLog.debug(
            "SeldeLixEvent",
            "AppInstalltion: " + seldeLixEvent.getEventName() + " projectID: " + projectCode
        )
        // Sent under the submitted project code as SeldeLixEventTypes.EVENT.
        requestAddEventInteractor.trackEvent(projectCode, seldeLixEvent, SeldeLixEventTypes.EVENT)
    }

    fun submitProjectCode(projectCode: String) {
        // Returns at once; handling happens later on the scheduler.
        projectCodeSubject.onNext(projectCode)
    }
}
