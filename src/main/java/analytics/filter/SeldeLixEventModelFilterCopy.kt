/*
 * Produces a new event detail model whose properties have been passed through
 * EventPropertiesFilter. filter delegates to filterEventModel, which copies name, user ids,
 * platform, SDK, project, type, background flag, creation time, insert id and session id into a
 * builder, after which filterEventProperties adds the filtered properties and the builder is
 * built.
 */
package analytics.filter

import app.seldelix.SeldeLixEventDetailModel

class SeldeLixEventModelFilterCopy(
    gdprEventPropertiesFilterInteractor: EventPropertiesFilter
) {
    private val eventPropertiesFilter: EventPropertiesFilter =
        gdprEventPropertiesFilterInteractor

    private fun filterEventModel(seldeLixEventModel: SeldeLixEventDetailModel) :SeldeLixEventDetailModel {
        // Fields absent from this chain are not passed to the new model.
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
        // A null property map is passed through as null; otherwise the builder receives a filtered
        // copy, so the source model's map is left as it was.
        filteredEventModel.setProperties(seldeLixEventModel.properties?.let { eventPropertiesFilter.filterProperties(it) })
    }

    fun filter(seldeLixEventModel: SeldeLixEventDetailModel): SeldeLixEventDetailModel {
        return filterEventModel(seldeLixEventModel)
    }
}
