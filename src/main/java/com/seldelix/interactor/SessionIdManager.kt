/*
 * Keeps one session id per sliding inactivity window and announces each new session.
 * getOrCreateSessionId reuses the cached id, reloading it from preferences when it is empty. It
 * then either extends the session by refreshing its timestamp or starts a new session. A new
 * session is started when the id is missing or the gap exceeds sessionDuration minutes: a new id
 * and timestamp are stored, and the project and session ids are emitted through the throttle,
 * which AppLaunchEventInteractor turns into an app_launch event.
 */
package com.seldelix.interactor

import app.analytics.ExtendedSessionPreferences
import app.analytics.TimedIdentity
import app.logging.DebugLog
import app.model.detail.SessionProjectIdModel
import app.tracking.events.SessionEventThrottle

class SessionIdManager(
    private val preferenceGateway: ExtendedSessionPreferences,
    private val sessionIdCreationCommunicator: SessionEventThrottle,
    private val randomUniqueIDGateway: TimedIdentity
) {

    private var sessionId: String
    private var lastSessionTimestamp: Long = 0

    init {
        sessionId = preferenceGateway.sessionId
        lastSessionTimestamp = preferenceGateway.lastEventTime
        DebugLog.debug("SeldeLixEvent", "sessionId Class: " + this.hashCode())
    }



    private fun createNewSession(projectId: String) {
        refreshSessionId()
        refreshSessionTimestamp()
        // Runs after the id is refreshed, so the emitted model carries the new session id.
        emitAppLaunchEvent(projectId)
    }

    private fun isSessionExpired(): Boolean {
        // sessionDuration is in minutes. With 30 the limit is 1,800,000 ms, so a 31-minute gap
        // expires the session and a 29-minute gap does not.
        val isExpired = System.currentTimeMillis() - lastSessionTimestamp > preferenceGateway.sessionDuration * 60 * 1000
        DebugLog.debug("SeldeLixEvent", "session expired: " + isExpired + ", current gap: " + (System.currentTimeMillis() - lastSessionTimestamp) / 60000 + ", expected " + preferenceGateway.sessionDuration)
        return isExpired
    }

    private fun emitAppLaunchEvent(projectId: String) {
        val sessionModel = SessionProjectIdModel.builder().projectId(projectId).sessionId(sessionId).build()
        DebugLog.debug("SeldeLixEvent", ("generated  app launch event " + sessionId))
        sessionIdCreationCommunicator.emitThrottled(sessionModel)
    }

    private fun refreshSessionTimestamp() {
        val sessionTimestamp: Long = randomUniqueIDGateway.getTimestamp()
        lastSessionTimestamp = sessionTimestamp
        preferenceGateway.lastEventTime = sessionTimestamp
    }

    private fun refreshSessionId() {
        val id: String = randomUniqueIDGateway.getId()
        sessionId = id
        preferenceGateway.sessionId = id
    }

    fun getOrCreateSessionId(projectID: String): String {
        DebugLog.debug("SeldeLixEvent", "sessionId local: " + sessionId)
        if(sessionId.isEmpty()){
            sessionId = preferenceGateway.sessionId
            DebugLog.debug("SeldeLixEvent", "sessionId from preference: " + sessionId)
        }
        if (sessionId.isEmpty() || isSessionExpired()) {
            createNewSession(projectID)
        } else {
            // Each call within the window pushes the expiry forward.
            refreshSessionTimestamp()
        }
        return sessionId
    }

}
