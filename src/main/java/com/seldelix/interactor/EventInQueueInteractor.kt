/*
 * Holds serialized events in a byte buffer and signals for an upload as the buffer grows.
 * saveEvent serializes each detail model, appends it, and emits the new size on the shared int
 * subject that NetworkInteractor observes when the size lands on a multiple of ten. removeEvents
 * trims the buffer after a successful upload.
 */
package com.seldelix.interactor

import app.analytics.ByteBatchBuffer
import app.analytics.EventSerializer
import app.seldelix.SeldeLixEventDetailModel
import app.logging.DebugLog
import app.tracking.events.IntEventSubjectHolder
import com.seldelix.entity.keys.EventProperties

class EventInQueueInteractor constructor(
    private val eventInQueueGateway: ByteBatchBuffer,
    private val eventNetworkCommunicator: IntEventSubjectHolder,
    private val byteArrayGateway: EventSerializer
) {

    val eventCount: Int
        get() = eventInQueueGateway.size()

    val allEvents: ArrayList<ByteArray>
        get() = eventInQueueGateway.getBatches()

    private val isUploadThresholdReached: Boolean
        get() = eventCount % 10 == 0

    fun removeEvents(count: Int) {
        eventInQueueGateway.trim(count)
    }

    fun saveEvent(seldeLixEventDetailModel: SeldeLixEventDetailModel) {
        // NOTI_DELIVERED events whose status property is "Blocked" are dropped before
        // serialization. They never reach the buffer or the threshold check.
        if (seldeLixEventDetailModel.name.equals("NOTI_DELIVERED")) {
            seldeLixEventDetailModel.properties?.let {
                if (it[EventProperties.PUSHNOTI_STATUS.key] == "Blocked") {
                    DebugLog.debug("SeldeLixEvent", "notification not delivered as stopped as notifications blocked")
                    return
                }
            }
        }
        DebugLog.debug("SeldeLixEvent", "EventInQueueInteractor: saveEvent " + seldeLixEventDetailModel)
        val eventBytes: ByteArray = byteArrayGateway.serialize(seldeLixEventDetailModel)
        eventInQueueGateway.add(eventBytes)
        if (isUploadThresholdReached) {
            eventNetworkCommunicator.values.onNext(eventInQueueGateway.size())
        }
    }

}
