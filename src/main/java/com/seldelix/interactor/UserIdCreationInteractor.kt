/*
 * Returns the stored user id, or creates, stores and announces a new one when the stored value is
 * empty.
 */
package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences
import app.analytics.TimedIdentity
import app.tracking.events.StringEventSubjectHolder

class UserIdCreationInteractor(
    private val preferenceGateway: ExtendedSessionPreferences,
    private val randomUniqueIDGateway: TimedIdentity,
    private val userIdCreationCommunicator: StringEventSubjectHolder
) {

    private val storedUserId: String
        get() = preferenceGateway.userId

    private fun isEmptyString(value: String): Boolean {
        return value.isEmpty()
    }

    private fun createUserId(projectCode: String): String {
        // The new id is saved to preferences before anything is emitted. The string subject then
        // receives the project code, not the id, so listeners can read the stored id when they are
        // notified.
        val userId: String = randomUniqueIDGateway.getId()

        //save in preference
        storeUserId(userId)

        //event response update
        userIdCreationCommunicator.values.onNext(projectCode)
        return userId
    }

    private fun storeUserId(userID: String) {
        preferenceGateway.userId = userID
    }

    fun getOrCreateUserId(projectCode: String): String {
        val userId = storedUserId
        return if (isEmptyString(userId)) {
            createUserId(projectCode)
        } else userId
    }

}
