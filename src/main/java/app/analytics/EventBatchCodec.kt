/*
 * Decodes stored byte batches into lists of project events and encodes a user profile for one
 * project id.
 */
package app.analytics

import app.seldelix.SeldeLixProjectEvent
import app.seldelix.SeldeLixUserProfile

interface EventBatchCodec {
  fun decode(list: ArrayList<ByteArray>): List<List<SeldeLixProjectEvent>>

  fun encodeProfile(seldeLixUserProfile: SeldeLixUserProfile, projectID: String): ByteArray
}
