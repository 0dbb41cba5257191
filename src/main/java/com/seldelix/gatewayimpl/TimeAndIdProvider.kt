/*
 * Supplies current epoch milliseconds and a new random UUID string per call.
 */
package com.seldelix.gatewayimpl

import app.analytics.TimedIdentity
import java.util.UUID

class TimeAndIdProvider : TimedIdentity {
    override fun getTimestamp(): Long = System.currentTimeMillis()
    override fun getId(): String = run { UUID.randomUUID().toString() }
}
