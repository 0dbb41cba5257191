/*
 * Fetches campaign definitions, turns the JSON array into MessageBundle objects, saves their JSON
 * text and the fetch time in preferences, then removes stored metrics for campaigns the response
 * no longer lists. There are three triggers: a 10-second interval relayed through uploadSubject,
 * any value from eventNetworkCommunicator, and a STARTED tracker state. All three call
 * startUploadProcess. That method checks mIsIdle, mIsTrackerStarted and
 * preferenceGateway.isTimeToFetchCampaignList(). It clears mIsIdle before requesting, and
 * processNetworkResponse sets it back after handling the response. Responses, timer ticks and
 * upload requests are handled on backgroundThreadScheduler.
 */
package com.seldelix.interactor

import app.analytics.EventSubjectProvider
import app.analytics.ExtendedSessionPreferences
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import app.tracking.events.IntEventSubjectHolder
import app.tracking.events.TrackerStateSubjectHolder
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldelix.entity.keys.TrackerState
import inapp.FrequencyCap
import inapp.InAppEvent
import inapp.InAppMessage
import inapp.InAppNotification
import inapp.MessageBundle
import inapp.MessageContent
import inapp.MetricsSnapshot
import inapp.Placement
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Fetches campaigns from networkGateway and stores them as parsed message bundles. A fetch starts
 * only when mIsIdle is set, the tracker has started and preferenceGateway.isTimeToFetchCampaignList() returns
 * true.
 */
class CampaignNetworkInteractor constructor(
    private val backgroundThreadScheduler: Scheduler,
    private val networkGateway: EventSubjectProvider,
    private val configuration: TrackerStateSubjectHolder,
    private val eventInQueueInteractor: EventInQueueInteractor,
    private val eventNetworkCommunicator: IntEventSubjectHolder,
    private val preferenceGateway: ExtendedSessionPreferences

) {
    private val lastFetchTime = preferenceGateway.fetchCampaignTime
    /**
     * Becomes true on STARTED and false on STOPPED; any other state leaves it unchanged. No fetch
     * starts while it is false.
     */
    private var mIsTrackerStarted = false
    /**
     * Stays false from the moment a request is issued until its response has been processed. While
     * it is false, startUploadProcess returns without requesting.
     */
    private var mIsIdle = true
    /**
     * Relays timer ticks to subscribeToUploadTimer. Being a PublishSubject, it drops any value
     * emitted before that subscriber exists.
     */
    private val uploadSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Emits 0, 1, 2 and so on: the first value at once, then one every 10 s. Only the timing
     * matters, since the values are ignored.
     */
    private val timerObservable: Observable<Long> =
        Observable.interval(0, 10000, TimeUnit.MILLISECONDS)

    init {
        subscribeToTimer()
        observeTrackerState()
        observeNetworkUploadRequest()
        subscribeToUploadTimer()
    }

    /**
     * Turns one criterion that is not a CountCriterion into a MessageContent. It is appended only
     * when _ct is present. Each JSON key fills the property assigned beside it, whose name differs
     * from the key. Keys absent from the object leave that property null through the safe calls.
     */
    private fun parseCriteria(criterion: JsonObject, contents: MutableList<MessageContent>) {
        if (criterion.has("_ct")) {
            contents.add(MessageContent().apply {
                imageUrl = criterion["_ct"]?.asString
                title = criterion["field"]?.asString
                iconUrl = criterion["type"]?.asString
                ctaLabel = criterion["value"]?.asString
                link = criterion["matchingType"]?.asString
                body = criterion["identifier"]?.asString
            })
        }
    }

    /**
     * Each parsed campaign gets its own new bundle, appended in response order. The bundle is
     * returned so the caller can fill its messages.
     */
    private fun addCampaignGroup(messageBundles: MutableList<MessageBundle>): MessageBundle {
        val messageBundle = MessageBundle()
        messageBundles.add(messageBundle)
        return messageBundle
    }

    /**
     * Handles a response on backgroundThreadScheduler. mIsIdle is set back to true only through
     * this onNext, so a fetch can only finish once a value arrives here.
     */
    private fun makeNetworkRequest() {
        DebugLog.debug(TAG, "CampaignNetworkInteractor: makeNetworkRequest")
        val obs = networkGateway.getEventSubject()
        obs.observeOn(backgroundThreadScheduler)
            .subscribe(object : StubObserver<NetworkResponse2>() {
                override fun onNext(networkResponse: NetworkResponse2) {
                    DebugLog.debug(TAG, "CampaignNetworkInteractor: makeNetworkRequest response")
                    processNetworkResponse(networkResponse)
                    // Ends this subscription after the first response. A later emission on the
                    // gateway's subject is then not processed again by this observer.
                    dispose()
                }
            })
    }

    /**
     * Any value, whatever its number, counts as a request to fetch. Whether a fetch actually
     * starts is decided by the gates in startUploadProcess.
     */
    private fun observeNetworkUploadRequest() {
        eventNetworkCommunicator
            .values.observeOn(backgroundThreadScheduler)
            .subscribe(object : StubObserver<Int>() {
                override fun onNext(t: Int) {
                    DebugLog.debug(TAG, "CampaignNetworkInteractor: observeNetworkUploadRequest")
                    startUploadProcess()
                }

            })

    }

    /**
     * Each tick pushes 0 into uploadSubject, and the tick value is unused. The observer returned
     * is the same one passed to timerObservable.
     */
    private fun subscribeToTimer(): StubObserver<Long> {
        return object : StubObserver<Long>() {
            override fun onNext(state: Long) {
                uploadSubject.onNext(0)
            }

        }.apply {
            // subscribeWith starts the interval at once, on RxJava's default computation scheduler
            // for interval.
            timerObservable.subscribeWith(this)
        }
    }

    private fun subscribeToUploadTimer() {
        // Moves each tick onto backgroundThreadScheduler before checking, the same scheduler that
        // upload requests and responses use.
        uploadSubject.observeOn(backgroundThreadScheduler).subscribe(object : StubObserver<Int>() {
            override fun onNext(t: Int) {
                DebugLog.debug(TAG, "CampaignNetworkInteractor: timerUploadRequest")
                startUploadProcess()
            }

        })
    }

    private fun observeTrackerState() {
        // There is no observeOn here, so on STARTED, startUploadProcess runs on whichever thread
        // emits the state.
        this.configuration.trackerStates.subscribe(object : StubObserver<TrackerState>() {
            override fun onNext(state: TrackerState) {
                DebugLog.debug(TAG, "NetworkInteractor: trackerState")
                if (state == TrackerState.STARTED) {
                    mIsTrackerStarted = true
                    // Tries a fetch immediately rather than waiting up to 10 s for the next timer
                    // tick.
                    startUploadProcess()
                } else if (state == TrackerState.STOPPED) {
                    mIsTrackerStarted = false
                }
            }

        })
    }

    /**
     * Expects a JSON array of campaign objects. Each object becomes one InAppMessage in its own
     * MessageBundle, and its campaignId is recorded for pruning. The keys campaignId,
     * campaignType, name, properties, retention, delay, dwell_time and the liveSegment path are
     * read without checks. If one is missing, an exception is thrown before anything is saved.
     */
    private fun parseCampaignResponse(responseString: String?) {
        val messageBundles = ArrayList<MessageBundle>()
        val lastSyncCampaignsList = ArrayList<String>()
        val array = JsonParser().parse(responseString).asJsonArray
        val campaignsArraySize = array.size()
        var campaignsArrayIndexes = 0
        // The size check keeps the do-while loops from reading index 0 of an empty array. An empty
        // response still saves an empty list and the fetch time. Because lastSyncCampaignsList
        // stays empty, it also removes every stored metrics entry.
        if (campaignsArraySize > 0) {
            do {

                val campaignObject = array[campaignsArrayIndexes++]
                val campaignJsonObject = campaignObject.asJsonObject
                val messagePause = InAppMessage()
                val campaignId = campaignJsonObject.get("campaignId").asString
                // campaignType holds a JSON array encoded inside a string, so it is parsed a
                // second time to get the rule list.
                val jTypes = campaignJsonObject.get("campaignType").asString
                val parser = JsonParser()
                parser.parse(jTypes).asJsonArray
                val jTypesArray = parser.parse(jTypes).asJsonArray
                // The campaign's name becomes the eventType of every rule built below.
                val eventName = campaignJsonObject["name"].asString

                DebugLog.debug(TAG, "campaignTypeListS: $jTypes")
                DebugLog.debug(
                    TAG,
                    "campaignTypeList: " + jTypesArray.joinToString("")
                )
                val propertyArray = campaignJsonObject.get("properties").asJsonArray
                val listSize = jTypesArray.size()
                var index = 0
                if (listSize > 0) {
                    do {
                        val jsonElement = jTypesArray[index++]
                        val jsonObject = jsonElement.asJsonObject
                        val eventDetail = InAppEvent()
                        eventDetail.eventId = campaignId
                        // Each campaignType entry becomes one rule. Its type, allocation and name
                        // keys are required.
                        eventDetail.eventName = jsonObject.get("type").asString
                        eventDetail.sequence = jsonObject.get("allocation").asInt
                        eventDetail.screenName = jsonObject.get("name").asString
                        eventDetail.eventType = eventName


                        // index has already been advanced, so index - 1 is this rule's position.
                        // For example, the second type has index 1 and reaches this line with
                        // index 2, so it uses properties[1]. properties therefore needs at least
                        // as many entries as campaignType.
                        val propertyJsonObject = propertyArray[index - 1].asJsonObject

                        // An empty properties object leaves this rule without a notification.
                        // Otherwise each key below is copied only when it is present and not JSON
                        // null, into the property named beside it.
                        if (propertyJsonObject != null && !propertyJsonObject.keySet().isEmpty()) {
                            val notification = InAppNotification()
                            if (propertyJsonObject.has("onClickEvent") && !propertyJsonObject["onClickEvent"].isJsonNull) {
                                notification.iconUrl =
                                    propertyJsonObject["onClickEvent"].asString
                            }
                            if (propertyJsonObject.has("func") && !propertyJsonObject["func"].isJsonNull) {
                                notification.actionLabel =
                                    propertyJsonObject["func"].asString
                            }
                            if (propertyJsonObject.has("buttonText") && !propertyJsonObject["buttonText"].isJsonNull) {
                                notification.channel =
                                    propertyJsonObject["buttonText"].asString
                            }

                            if (propertyJsonObject.has("backgroundColor") && !propertyJsonObject["backgroundColor"].isJsonNull) {
                                notification.notificationId =
                                    propertyJsonObject["backgroundColor"].asString
                            }
                            if (propertyJsonObject.has("roundedCorners") && !propertyJsonObject["roundedCorners"].isJsonNull) {
                                notification.silent =
                                    propertyJsonObject["roundedCorners"].asBoolean
                            }
                            if (propertyJsonObject.has("buttonColor") && !propertyJsonObject["buttonColor"].isJsonNull) {
                                notification.title =
                                    propertyJsonObject["buttonColor"].asString
                            }
                            if (propertyJsonObject.has("imageUrl") && !propertyJsonObject["imageUrl"].isJsonNull) {
                                notification.expiry =
                                    propertyJsonObject["imageUrl"].asString
                            }
                            if (propertyJsonObject.has("link") && !propertyJsonObject["link"].isJsonNull) {
                                notification.category =
                                    propertyJsonObject["link"].asString
                            }
                            if (propertyJsonObject.has("position") && !propertyJsonObject["position"].isJsonNull) {
                                notification.subtitle =
                                    propertyJsonObject["position"].asString
                            }
                            if (propertyJsonObject.has("buttonTextColor") && !propertyJsonObject["buttonTextColor"].isJsonNull) {
                                notification.imageUrl =
                                    propertyJsonObject["buttonTextColor"].asString
                            }
                            if (propertyJsonObject.has("title") && !propertyJsonObject["title"].isJsonNull) {
                                notification.primaryButtonText =
                                    propertyJsonObject["title"].asString
                            }
                            if (propertyJsonObject.has("message") && !propertyJsonObject["message"].isJsonNull) {
                                notification.clickUrl =
                                    propertyJsonObject["message"].asString
                            }
                            if (propertyJsonObject.has("textColor") && !propertyJsonObject["textColor"].isJsonNull) {
                                notification.secondaryText =
                                    propertyJsonObject["textColor"].asString
                            }
                            if (propertyJsonObject.has("showCloseIcon") && !propertyJsonObject["showCloseIcon"].isJsonNull) {
                                notification.dismissable =
                                    propertyJsonObject["showCloseIcon"].asBoolean
                            }
                            if (propertyJsonObject.has("html") && !propertyJsonObject["html"].isJsonNull) {
                                notification.buttonUrl =
                                    propertyJsonObject["html"].asString
                            }
                            if (propertyJsonObject.has("htmlUrl") && !propertyJsonObject["htmlUrl"].isJsonNull) {
                                notification.sound =
                                    propertyJsonObject["htmlUrl"].asString
                            }
                            if (propertyJsonObject.has("htmlView") && !propertyJsonObject["htmlView"].isJsonNull) {
                                notification.payload =
                                    propertyJsonObject["htmlView"].asString
                            }

                            eventDetail.notification = notification
                        }

                        // For a rule of type custom, in any letter case, the full properties
                        // object is also kept as JSON text, even when it is empty.
                        if (eventDetail.eventName.equals("custom", true)) {
                            DebugLog.debug(TAG,
                                "propertyJsonObject customProperties: $propertyJsonObject")
                            eventDetail.sourceTag = propertyJsonObject.toString()
                        }
                        // The safe call skips the add when rules is null.
                        messagePause.rules?.add(eventDetail)
                    } while (index < listSize)
                }

                // This key is optional; without it, campaignType keeps whatever InAppMessage sets
                // by default.
                if (campaignJsonObject.has("behaviourSegmentId")) {
                    messagePause.campaignType = campaignJsonObject["behaviourSegmentId"].asString
                }

                // These three values are required. They are assigned at the end as campaignName,
                // startTime and endTime.
                val retention = campaignJsonObject["retention"].asString
                val delay = campaignJsonObject["delay"].asLong
                val dwellTime = campaignJsonObject["dwell_time"].asLong
                // Only the first andQueries entry and its first orQueries entry are read. An empty
                // array at either level throws on [0].
                val criteriaArray = campaignJsonObject["liveSegment"]
                    .asJsonObject["BEHAVIOR"]
                    .asJsonObject.getAsJsonArray("andQueries")[0]
                    .asJsonObject["orQueries"]
                    .asJsonArray[0]
                    .asJsonObject["criteria"].asJsonArray

                val contentList = ArrayList<MessageContent>()

                var inner = 0
                val objectList = criteriaArray.size()

                if (objectList > 0) {
                    do {
                        val jsonObject = criteriaArray[inner++].asJsonObject

                        // Every criterion must carry _ct here. A CountCriterion sets the frequency
                        // cap, and if there are several, the last one wins. All other criteria go
                        // to parseCriteria.
                        if (jsonObject["_ct"].asString.equals("CountCriterion")) {
                            messagePause.frequencyCap = FrequencyCap().apply {
                                scope = jsonObject["type"].asString
                                maxImpressions = jsonObject["value"].asInt
                            }
                        } else {
                            parseCriteria(jsonObject, contentList)
                        }
                    } while (inner < objectList)
                }

                // contents is assigned even when no content criteria were found, leaving it an
                // empty list.
                messagePause.contents = contentList

                // capping is optional. JSON null entries, and entries without _ct, add no
                // Placement.
                if (campaignJsonObject.has("capping")) {
                    val cappingList = campaignJsonObject["capping"].asJsonArray
                    val cappingListSize = cappingList.size()
                    var pos = 0
                    if (cappingListSize > 0) {
                        do {
                            val jsonElement = cappingList[pos++]
                            if (!jsonElement.isJsonNull) {
                                val jsonObjectCapping = jsonElement.asJsonObject
                                val placement = Placement()
                                if (jsonObjectCapping.has("_ct")) {
                                    placement.zoneId = jsonObjectCapping["_ct"].asString
                                    if (jsonObjectCapping.has("type")) {
                                        placement.templateId = jsonObjectCapping["type"].asString
                                    }
                                    if (jsonObjectCapping.has("day")) {
                                        // tags is replaced by a new list that holds the day
                                        // strings in their JSON order.
                                        placement.tags = arrayListOf()
                                        val dayList = jsonObjectCapping["day"].asJsonArray
                                        val dayListSize = dayList.size()
                                        var dayListIndex = 0
                                        if (dayListSize > 0) {
                                            do {
                                                (placement.tags as ArrayList<String>).add(dayList[dayListIndex++].asString)
                                            } while (dayListIndex < dayListSize)
                                        }
                                    }
                                    if (jsonObjectCapping.has("startTime")) {
                                        placement.title = jsonObjectCapping["startTime"].asString
                                    }

                                    if (jsonObjectCapping.has("endTime")) {
                                        placement.body = jsonObjectCapping["endTime"].asString
                                    }

                                    // duration is read only inside the count branch, so a duration
                                    // without a count is ignored.
                                    if (jsonObjectCapping.has("count")) {
                                        placement.priority = jsonObjectCapping["count"].asInt
                                        if (jsonObjectCapping.has("duration")) {
                                            placement.displayLimit = jsonObjectCapping["duration"].asInt
                                        }
                                    }
                                    messagePause.actions.add(placement)
                                }
                            }
                        } while (pos < cappingListSize)
                    }
                }

                // messages is asserted non-null, so a new bundle whose messages is null throws
                // here.
                val messagePauses = addCampaignGroup(messageBundles).messages
                messagePause.messageId = campaignId
                messagePause.campaignName = retention
                messagePause.startTime = delay
                messagePause.endTime = dwellTime
                messagePauses!!.add(messagePause)

                // The ids collected here decide which stored metrics survive in
                // removeStaleCampaigns.
                lastSyncCampaignsList.add(campaignId)
            } while (campaignsArrayIndexes < campaignsArraySize)
        }

        val gson = Gson()
        // The whole list is saved as a single JSON string, replacing the earlier stored response.
        val jsonCnt = gson.toJson(messageBundles)
        DebugLog.debug("SeldeLix", "Response after parsing $jsonCnt")

        // Reached only after every campaign has parsed. The fetch time is stored first, then the
        // response, and finally the metrics are pruned to the ids just seen.
        preferenceGateway.saveFetchCampaignTime(Calendar.getInstance().timeInMillis)
        preferenceGateway.saveCampaignResponse(jsonCnt)
        removeStaleCampaigns(lastSyncCampaignsList)
    }

    /**
     * A failed response parses and saves nothing, but still resets mIsIdle so a later trigger can
     * retry. An exception thrown from parsing skips that reset.
     */
    private fun processNetworkResponse(networkResponse: NetworkResponse2) {
        DebugLog.debug(TAG,
            "CampaignNetworkInteractor: makeNetworkRequest processNetworkResponse: ${networkResponse.isSuccessful}")
        if (networkResponse.isSuccessful) {
            parseCampaignResponse(networkResponse.response)
            DebugLog.debug(TAG,
                "CampaignNetworkInteractor: makeNetworkRequest processNetworkResponse: ${networkResponse.response}")
        }
        mIsIdle = true
    }


    /**
     * Every trigger ends up here. If any of the three conditions fails, the call does nothing and
     * the next timer tick checks again.
     */
    private fun startUploadProcess() {
        DebugLog.debug(TAG, "CampaignNetworkInteractor: startUploadProcess")
        DebugLog.debug(TAG, "isIdeal: $mIsIdle")
        DebugLog.debug(TAG, "mIsTrackerStarted: $mIsTrackerStarted")
        DebugLog.debug(TAG, "preferenceGateway.isTimeToFetchCampaignList(): ${preferenceGateway.isTimeToFetchCampaignList()}")
        if (mIsIdle && preferenceGateway.isTimeToFetchCampaignList() && mIsTrackerStarted
        ) {
            DebugLog.debug(TAG, "CampaignNetworkInteractor: startUploadProcess started")
            // Cleared before the request, so triggers that arrive while it is pending return
            // early.
            mIsIdle = false
            makeNetworkRequest()
        }
    }

    /**
     * Stored metrics are a JSON map keyed by campaign id. Entries whose id is absent from
     * campaignIdList are removed and the map is stored again. Null or empty stored JSON does nothing.
     */
    private fun removeStaleCampaigns(campaignIdList: MutableList<String>) {
        val json = preferenceGateway.campaignsStatus
        if (json == null || json.isEmpty()) {
            return

        }
        val gson = Gson()
        val metrics = gson.fromJson<HashMap<String, MetricsSnapshot>>(json, CampaignMapTypeToken().type)
        // keys is a live view of the map, so iterator.remove deletes from metrics itself. For
        // example, stored {a, b, c} with the list [a, c] saves {a, c}.
        val campaignIdSet = metrics.keys
        // An empty stored map returns without being written back.
        if (campaignIdSet.isEmpty()) return
        val iterator = campaignIdSet.iterator()
        while (iterator.hasNext()) {
            val currentCampaign = iterator.next()
            if (!campaignIdList.contains(currentCampaign)) {
                iterator.remove()
            }
        }
        preferenceGateway.campaignsStatus = gson.toJson(metrics)
    }

    private companion object {
        const val TAG = "SeldeLixEvent"
    }
}
