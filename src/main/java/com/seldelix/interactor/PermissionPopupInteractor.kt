/*
 * A thin wrapper over the config store and preferences for the permission popup. It exposes the
 * opt-out subject, fetches and parses the config response, sets the project id, and records the
 * user's choice.
 */
package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences
import app.analytics.ProjectConfigStore
import app.model.detail.NetworkResponse2
import com.google.gson.Gson
import com.seldelix.entity.notifications.response.NotificationPopupResponse
import io.reactivex.subjects.PublishSubject

class PermissionPopupInteractor(
    private val permissionNetworkGateway: ProjectConfigStore,
    private val preferenceGateway: ExtendedSessionPreferences
) {

    fun getPermissionSubject(): PublishSubject<Boolean> = permissionNetworkGateway.getOptOutSubject()

    fun fetchPermissionResponse(): NetworkResponse2 = permissionNetworkGateway.getConfig()

    fun parsePermissionResponse(it: NetworkResponse2) = Gson().fromJson(it.response, NotificationPopupResponse::class.java)

    fun sendPermissionUpdate(projectId: String) {
        permissionNetworkGateway.setProjectId(projectId)
    }

    fun recordLaterAction() {
        // Both record methods write fixed strings, "Later" and "No_Action", into the same
        // notificationAction preference, so the last call wins.
        preferenceGateway.notificationAction = "Later"
    }

    fun recordNoAction() {
        preferenceGateway.notificationAction = "No_Action"
    }
}
