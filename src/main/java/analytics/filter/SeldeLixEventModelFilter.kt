/*
 * Rebuilds an event detail model and swaps its property map for the one EventPropertiesFilter
 * returns. filter calls filterEventModel, which copies the identity, SDK, timing and session
 * fields into a fresh builder; filterEventProperties must then set properties before build is
 * called.
 */
package analytics.filter

import app.seldelix.SeldeLixEventDetailModel

class SeldeLixEventModelFilter(
    gdprEventPropertiesFilterInteractor: EventPropertiesFilter
) {
    private val eventPropertiesFilter: EventPropertiesFilter =
        gdprEventPropertiesFilterInteractor

    private fun filterEventModel(seldeLixEventModel: SeldeLixEventDetailModel) :SeldeLixEventDetailModel {
     // Only the fields set in this chain, plus properties, are passed to the rebuilt model.
     val filteredEventModel =   SeldeLixEventDetailModel.builder()
        .setName(seldeLixEventModel.name)
        .setUserId(seldeLixEventModel.userId)
        .setUserUuid(seldeLixEventModel.userUuid)
        .setPlatform(seldeLixEventModel.platform)
        .setSdkBuild(seldeLixEventModel.sdkBuild)
        .setSdkVersion(seldeLixEventModel.sdkVersion)
        .setProjectId(seldeLixEventModel.projectId)
        .setEventType(seldeLixEventModel.eventType)
        .setBackgroundEvent(seldeLixEventModel.isBackgroundEvent)
        .setCreatedAt(seldeLixEventModel.createdAt)
        .setInsertId(seldeLixEventModel.insertId)
        .setSessionId(seldeLixEventModel.sessionId)
     filterEventProperties(filteredEventModel,seldeLixEventModel)
    return  filteredEventModel.build()
    }
    private fun filterEventProperties(filteredEventModel: SeldeLixEventDetailModel.Builder, seldeLixEventModel: SeldeLixEventDetailModel) {
        // Null properties remain null rather than becoming an empty map; a non-null map is
        // replaced by a new filtered map.
        filteredEventModel.setProperties(seldeLixEventModel.properties?.let { eventPropertiesFilter.filterProperties(it) })
    }

    fun filter(seldeLixEventModel: SeldeLixEventDetailModel): SeldeLixEventDetailModel {
        return filterEventModel(seldeLixEventModel)
    }
}
