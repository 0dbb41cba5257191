package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences
import app.analytics.NetworkGateway
import app.seldelix.SeldeLixEvent
import app.logging.DebugLog
import app.rx.observers.StubObserver
import app.tracking.events.TrackerStateSubjectHolder
import io.reactivex.Scheduler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldelix.entity.keys.TrackerState
import inapp.InAppEvent
import inapp.InAppMessage
import inapp.MessageBundle
import inapp.MetricsSnapshot
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CampaignValidationInteractor(
    private val networkGateway: NetworkGateway,
    private val configuration: TrackerStateSubjectHolder,
    val preferenceGateway: ExtendedSessionPreferences,
    private val backgroundThreadScheduler: Scheduler
) {

    /**
     * Starts false. Only STARTED and STOPPED change it; any other tracker state leaves the last
     * value.
     */
    private var trackerActive = false
    private var campaigns : MutableList<InAppMessage> = mutableListOf()
    val shownSubject = PublishSubject.create<InAppEvent>()
    val clickedSubject = PublishSubject.create<InAppEvent>()
    val dismissedSubject = PublishSubject.create<InAppEvent>()
    val deliveredSubject = PublishSubject.create<InAppEvent>()
    val eventSubject: PublishSubject<SeldeLixEvent> = PublishSubject.create<SeldeLixEvent>()

    /**
     * Gson needs a TypeToken subclass to keep the generic type. Without it, values come back as
     * Gson's own maps instead of MetricsSnapshot.
     */
    private class LoadCampaignMapToken : TypeToken<HashMap<String, MetricsSnapshot>>()

    private class SaveCampaignMapToken : TypeToken<HashMap<String, MetricsSnapshot>>()

    private class CampaignListToken : TypeToken<ArrayList<MessageBundle>>()


    /**
     * Subscribes at construction so tracker state changes are seen from the start.
     */
    init {
        subscribeToTrackerState()
    }

    /*
    * Retrieves and returns the campaign status for the given campaignId/eventId if found in the preferences
    * returns a new Campaign Status in case not found.
    * */
    private fun loadCampaignStatus(campaignId: String): MetricsSnapshot {
        // A null or empty value means no statuses have been stored yet.
        val serializedMap = preferenceGateway.campaignsStatus // check if preference is not set

        if (!serializedMap.isNullOrEmpty()) {
            /*
            get campaign Id and return the status object
            */
            val listOfCampaignStatusHash: HashMap<String, MetricsSnapshot> =
                Gson().fromJson(serializedMap, LoadCampaignMapToken().type)

            if (listOfCampaignStatusHash.containsKey(campaignId)) {
                return listOfCampaignStatusHash[campaignId]!!
            }

        }
        // eventName is set to campaignId because saveCampaignStatus uses eventName as the map key.
        // If it were left null, the save would store nothing for this campaign.
        val campaignStatus = MetricsSnapshot()
        campaignStatus.eventName=campaignId
        campaignStatus.endTime=System.currentTimeMillis()
        return campaignStatus
    }

    private fun subscribeToTrackerState() {
        configuration.trackerStates.subscribe(object : StubObserver<TrackerState>() {
            override fun onNext(trackerState: TrackerState) {
                DebugLog.debug("CampaignValidationInteractor", "NetworkInteractor: trackerState")
                if (trackerState == TrackerState.STARTED) {
                    trackerActive = true
                } else if (trackerState === TrackerState.STOPPED) {
                    trackerActive = false
                }
            }
        })
    }

    /*
    * Common save function for saving a campaignStatus object in the preferences
    *
    * */
    private fun saveCampaignStatus(campaignStatus: MetricsSnapshot) {
        // The whole map is read, changed and written back as one JSON string. Entries for other
        // campaigns are kept.
        val serializedMap: String? = preferenceGateway.campaignsStatus
        if (serializedMap.isNullOrEmpty()) {
            /*
            PREF IS NULL
             */
            val listOfCampaignStatusHash: HashMap<String, MetricsSnapshot> =
                HashMap<String, MetricsSnapshot>()
            // A null eventName adds no entry, but the map is still written.
            campaignStatus.eventName?.let { listOfCampaignStatusHash.put(it, campaignStatus) }
            val jsonString = Gson().toJson(listOfCampaignStatusHash)
            preferenceGateway.campaignsStatus = jsonString
        } else {
            val listOfCampaignStatusHash: HashMap<String, MetricsSnapshot> =
                Gson().fromJson(serializedMap, SaveCampaignMapToken().type)
            campaignStatus.eventName?.let { listOfCampaignStatusHash.put(it, campaignStatus) }
            val jsonString = Gson().toJson(listOfCampaignStatusHash)
            preferenceGateway.campaignsStatus = jsonString
        }

    }


    /*
    * Function to handle The Campaign Show Event
    * Loads the campaignStatus object for the campaign
    * Increments its counters and saves it in the preferences.
    * Takes campaign obj as the arg
    * */
    private fun updateCampaignStatus(campaign: InAppEvent){
        val currentThread = Thread.currentThread().name
        DebugLog.debug(
            "CampaignValidationInteractor",
            "inside updateCampaignStatus thread is $currentThread"
        )
        // Precondition: eventId must be non-null, or this throws before anything is loaded or
        // saved.
        val campaignID: String = campaign.eventId!!
        val campaignStatus = loadCampaignStatus(campaignID)
        // maxCount and count both go up by one for each update.
        campaignStatus.maxCount += 1
        campaignStatus.count += 1
        campaignStatus.startTime=System.currentTimeMillis()
        // Per-day counts are kept only if attributes already has entries; a status with empty
        // attributes never gets a date key. The key uses the yyyy-MM-dd format. An existing count
        // of 2 becomes 3, and a missing key starts at 1.
        if (!campaignStatus.attributes.isEmpty()){
            val today: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
            campaignStatus.attributes[today] = (campaignStatus.attributes[today] ?: 0) + 1
        }
        preferenceGateway.saveLastCampaignShowTime(System.currentTimeMillis())
        saveCampaignStatus(campaignStatus)
    }

    fun sendEvent(seldeLixEventBuilder: SeldeLixEvent.Builder){
        try {
            // PublishSubject delivers only to current subscribers. An event emitted with none
            // attached is not replayed later. Build errors are only logged.
            eventSubject.onNext(seldeLixEventBuilder.build())
            DebugLog.debug(
                "CampaignValidationInteractor",
                "sendEvent success"
            )
        } catch (e: Exception) {
            DebugLog.debug(
                "CampaignValidationInteractor",
                "sendEvent failure"
            )
        }
    }

    fun sendCampaignEvent(eventName : String?, campaignId :String?, campaignType:String? , numberOfSubcampaigns : Int) {
        try {
            val seldeLixEventBuilder : SeldeLixEvent.Builder = SeldeLixEvent.builder()
            seldeLixEventBuilder.setEventName(eventName)
            // With more than one subcampaign, the id is campaignId + "__" + campaignType, e.g.
            // "c1__banner". Otherwise it is campaignId alone. A null part is concatenated as the
            // text "null".
            if (numberOfSubcampaigns>1) {
                seldeLixEventBuilder.putString(
                    "grx_notificationId",
                    campaignId + "__" + campaignType
                )
                DebugLog.debug(
                    "CampaignValidationInteractor",
                    "send Event-> ${campaignId}__$campaignType ,eventName -> $eventName"
                )
            }
            else
            {
                seldeLixEventBuilder.putString("grx_notificationId", campaignId)
                DebugLog.debug(
                    "CampaignValidationInteractor",
                    "send Event-> $campaignId ,eventName -> $eventName"
                )

            }
            sendEvent(seldeLixEventBuilder)
        } catch (e: Exception) {
            DebugLog.debug(
                "CampaignValidationInteractor",
                "sendEvent failure(level 0)"
            )
        }
    }

    /*
    * Reads back the campaigns CampaignNetworkInteractor stored (one bundle per campaign).
    * */
    private fun loadCampaigns(): MutableList<InAppMessage> {
        val serializedList = preferenceGateway.campaignResponse
        if (serializedList.isEmpty()) return mutableListOf()
        val messageBundles: ArrayList<MessageBundle> = Gson().fromJson(serializedList, CampaignListToken().type)
        return messageBundles.flatMap { it.messages.filterNotNull() }.toMutableList()
    }

    /*
    * A campaign's criteria (MessageContent as parsed: title holds the criterion's field, ctaLabel
    * its value) must all match the event: the field "eventName" compares the event's name, any other
    * field the event property of that name.
    * */
    private fun matchesEvent(campaign: InAppMessage, seldeLixEvent: SeldeLixEvent): Boolean {
        return campaign.contents.isNotEmpty() && campaign.contents.all {
            val actual = if (it.title == "eventName") seldeLixEvent.eventName else seldeLixEvent.properties[it.title]?.toString()
            actual == it.ctaLabel
        }
    }

    /*
    * The cap is reached once the campaign has been shown maxImpressions times (0 means no cap).
    * */
    private fun isFrequencyCapReached(campaign: InAppMessage): Boolean {
        val maxImpressions = campaign.frequencyCap.maxImpressions
        return maxImpressions > 0 && loadCampaignStatus(campaign.messageId.orEmpty()).count >= maxImpressions
    }

    /*
    * The subject InAppCampaignController shows a rule's type through.
    * */
    private fun subjectFor(rule: InAppEvent): PublishSubject<InAppEvent>? {
        return when {
            rule.eventName.equals("popup", true) -> shownSubject
            rule.eventName.equals("banner", true) -> clickedSubject
            rule.eventName.equals("html", true) -> deliveredSubject
            rule.eventName.equals("custom", true) -> dismissedSubject
            else -> null
        }
    }

    /*
    * Picks the campaign for a tracked event while the tracker runs: the first stored campaign whose
    * criteria match the event and whose frequency cap is not reached; its first rule goes to the
    * subject of its type.
    * */
    fun checkCampaigns(seldeLixEvent: SeldeLixEvent) {
        backgroundThreadScheduler.scheduleDirect {
            if (trackerActive) {
                campaigns = loadCampaigns()
                val rule = campaigns.firstOrNull {
                    it.rules.isNotEmpty() && matchesEvent(it, seldeLixEvent) && !isFrequencyCapReached(it)
                }?.rules?.first()
                rule?.let { subjectFor(it)?.onNext(it) }
            }
        }
    }

    fun scheduleCampaignUpdate(campaign: InAppEvent){
        // updateCampaignStatus is passed to backgroundThreadScheduler instead of being called on
        // the caller's thread.
        backgroundThreadScheduler.scheduleDirect {
            updateCampaignStatus(campaign)
        }
    }



}
