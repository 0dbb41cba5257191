/*
 * Turns a project event into a SeldeLixEventDetailModel. Both public builders set the session id
 * first. They then fill the common fields (platform, SDK build and version, project, user uuid,
 * name, type, creation time and insert id) and attach a property map. When the preferences mark
 * the user as GDPR compliant, the result passes through a filter before it is returned.
 * createEvent attaches only the FCM id and uses the dedupe filter. createProfileEvent merges the
 * shared common properties with the event's own and uses the event data filter.
 */
package com.seldelix.interactor

import analytics.filter.SeldeLixEventModelFilter
import analytics.filter.SeldeLixEventModelFilterCopy
import app.analytics.ConfigProvider
import app.analytics.ExtendedSessionPreferences
import app.analytics.TimedIdentity
import app.seldelix.FirstAppOpenEvent
import app.seldelix.SeldeLixEvent
import app.seldelix.SeldeLixEventData
import app.seldelix.SeldeLixEventDetailModel
import app.seldelix.SeldeLixProjectEvent
import com.seldelix.entity.keys.EventProperties
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.entity.keys.ProfileProperties

class SeldeLixEventCreator(
    private val seldeLixUserIdInteractor: UserIdCreationInteractor,
    private val sessionIdInteractor: SessionIdManager,
    private val platformInformationGateway: ConfigProvider,
    private val randomUniqueIDGateway: TimedIdentity,
    private val eventCommonPropertiesInteractor: CommonEventPropertiesInteractor,
    private val gdprEventDataFilterInteractor: SeldeLixEventModelFilterCopy,
    private val gdprDedupeDataFilterInteractor: SeldeLixEventModelFilter,
    private val preferenceGateway: ExtendedSessionPreferences
) {

    private var platformName: String = ""
    private var sdkVersionCode: Int = 0
    private var sdkVersionName: String = ""

    /**
     * SDK details are read once, at construction, so later config changes do not reach events
     * built by this instance.
     */
    init {
        platformName =
            platformInformationGateway.config.sdkDetail.platform
        sdkVersionCode =
            platformInformationGateway.config.sdkDetail.sdkVersionCode
        sdkVersionName =
            platformInformationGateway.config.sdkDetail.sdkVersion
    }

    private fun addCommonData(
        seldeLixEventDetailModel: SeldeLixEventDetailModel.Builder,
        seldeLixProjectEvent: SeldeLixProjectEvent,
        seldeLixBaseEvent: SeldeLixEventData
    ): SeldeLixEventDetailModel.Builder {
        // The user uuid is fetched or created per project id. The creation time and the insert id
        // come from two separate calls on randomUniqueIDGateway.
        return seldeLixEventDetailModel.setPlatform(platformName)
            .setSdkBuild(sdkVersionCode)
            .setSdkVersion(sdkVersionName)
            .setProjectId(seldeLixProjectEvent.projectId)
            .setUserUuid(seldeLixUserIdInteractor.getOrCreateUserId(seldeLixProjectEvent.projectId))
            .setName(seldeLixBaseEvent.eventName)
            .setEventType(seldeLixProjectEvent.eventType.key)
            .setBackgroundEvent(seldeLixBaseEvent.isBackgroundEvent)
            .setUserId(seldeLixBaseEvent.userId)
            .setCreatedAt(randomUniqueIDGateway.getTimestamp())
            .setInsertId(randomUniqueIDGateway.getId())
    }

    private fun addEuUserProperty(properties: HashMap<String, Any>) {
        properties[EventProperties.EU_USER.key] = preferenceGateway.isGdprCompliant
    }

    private fun addSessionId(
        seldeLixProjectEvent: SeldeLixProjectEvent, seldeLixEventDetailModel: SeldeLixEventDetailModel.Builder
    ) {
        // Background events and profile events get an empty session id, so they never create a
        // session. Every other event gets the project's current session id, or a newly created
        // one.
        if (seldeLixProjectEvent.seldeLixBaseEvent.isBackgroundEvent ||
            seldeLixProjectEvent.eventType === SeldeLixEventTypes.PROFILE) {
            seldeLixEventDetailModel.setSessionId("")
        } else {
            seldeLixEventDetailModel.setSessionId(sessionIdInteractor.getOrCreateSessionId(seldeLixProjectEvent.projectId))
        }
    }

    /**
     * The FCM id is the only key in this map; the common properties are not included.
     */
    private fun buildFcmProperties(seldeLixDedupe: FirstAppOpenEvent): MutableMap<String, Any> {
        val properties = hashMapOf<String, Any>()
        properties[ProfileProperties.FCM_ID.key] = seldeLixDedupe.fcmId
        return properties
    }

    private fun buildEventProperties(
        seldeLixBaseEvent: SeldeLixEventData,
        eventType: SeldeLixEventTypes
    ): HashMap<String, Any> {

        // The clone is taken under the same monitor that CommonEventPropertiesInteractor writes
        // under, so a concurrent late write cannot interleave with the copy. The clone is shallow:
        // putting keys into it leaves the shared map unchanged. If any exception occurs, the event
        // starts from an empty map instead of failing.
        var staticPropertiesHashMap : HashMap<String, Any> = try {
            synchronized(eventCommonPropertiesInteractor.commonProperties) {
                eventCommonPropertiesInteractor.commonProperties.clone() as HashMap<String, Any>
            }
        } catch (exception: Exception){
            HashMap()
        }

        if (seldeLixBaseEvent is SeldeLixEvent) {
            // The event's own properties are put after the common ones, so a caller property with
            // the same key as a common one replaces it.
            seldeLixBaseEvent.properties?.run { staticPropertiesHashMap.putAll(this)  }
        }

        // These removals run after the merge, so profile events lose the time zone and network
        // keys even when the caller supplied them.
        if(eventType == SeldeLixEventTypes.PROFILE) {
            staticPropertiesHashMap.remove(EventProperties.DEVICE_TIMEZONE.key)
            staticPropertiesHashMap.remove(EventProperties.NETWORK.key)
        }

        // Profile events and events named NOTI_DELIVERED get "Enabled" or "Blocked", taken from
        // the config's notificationsEnabled flag.
        if(eventType == SeldeLixEventTypes.PROFILE ||
                seldeLixBaseEvent.eventName == "NOTI_DELIVERED") {
            if (isNotificationsEnabled()) staticPropertiesHashMap[EventProperties.PUSHNOTI_STATUS.key] = "Enabled"
            else staticPropertiesHashMap[EventProperties.PUSHNOTI_STATUS.key] = "Blocked"
        }
        val subDomain = preferenceGateway.subDomain
        if(subDomain.isNotEmpty()) { staticPropertiesHashMap[EventProperties.GRX_SUBDOMAIN.key] = subDomain }

        // The EU user flag is written last, so it overrides any caller value under that key.
        addEuUserProperty(staticPropertiesHashMap)

        return staticPropertiesHashMap
    }

    private fun buildDedupeEvent(
        seldeLixEventDetailModel: SeldeLixEventDetailModel.Builder,
        seldeLixProjectEvent: SeldeLixProjectEvent,
        seldeLixBaseEvent: SeldeLixEventData
    ): SeldeLixEventDetailModel {
        // The cast throws ClassCastException unless the base event is a FirstAppOpenEvent.
        return addCommonData(seldeLixEventDetailModel, seldeLixProjectEvent, seldeLixBaseEvent)
            .setProperties(buildFcmProperties(seldeLixBaseEvent as FirstAppOpenEvent))
            .build()
    }

    private fun buildEventWithProperties(
        seldeLixEventDetailModel: SeldeLixEventDetailModel.Builder,
        seldeLixProjectEvent: SeldeLixProjectEvent,
        seldeLixBaseEvent: SeldeLixEventData
    ): SeldeLixEventDetailModel {
        return addCommonData(seldeLixEventDetailModel, seldeLixProjectEvent, seldeLixBaseEvent)
            .setProperties(buildEventProperties(seldeLixBaseEvent, seldeLixProjectEvent.eventType))
            .build()
    }


    private fun isNotificationsEnabled(): Boolean {
        return platformInformationGateway.config.notificationsEnabled
    }

    fun createEvent(
        seldeLixProjectEvent: SeldeLixProjectEvent
    ): SeldeLixEventDetailModel {
        val seldeLixEventDetailModel = SeldeLixEventDetailModel.builder()

        val seldeLixBaseEvent: SeldeLixEventData = seldeLixProjectEvent.getSeldeLixBaseEvent()
        // The session id goes into the same builder that buildDedupeEvent fills and builds, so it
        // must be set first.
        addSessionId(seldeLixProjectEvent, seldeLixEventDetailModel)

        val seldeLixEventModel = buildDedupeEvent(
            seldeLixEventDetailModel,
            seldeLixProjectEvent, seldeLixBaseEvent
        )     //common data added and fcm properties data added

        return if (preferenceGateway.isGdprCompliant) gdprDedupeDataFilterInteractor.filter(seldeLixEventModel)
        else seldeLixEventModel
    }

    fun createProfileEvent(seldeLixProjectEvent: SeldeLixProjectEvent): SeldeLixEventDetailModel {
        val seldeLixEventDetailModel = SeldeLixEventDetailModel.builder()
        val seldeLixBaseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        addSessionId(seldeLixProjectEvent, seldeLixEventDetailModel)
        val seldeLixEventModel = buildEventWithProperties(
            seldeLixEventDetailModel, seldeLixProjectEvent,
            seldeLixBaseEvent
        )     //common data added and event specific properties data added

        // Profile events use the event data filter, while createEvent uses the dedupe filter.
        return if (preferenceGateway.isGdprCompliant) gdprEventDataFilterInteractor.filter(seldeLixEventModel)
        else seldeLixEventModel
    }
}
