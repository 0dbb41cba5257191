/*
 * Turns one event detail model into a byte array.
 */
package app.analytics

import app.seldelix.SeldeLixEventDetailModel

interface EventSerializer {
  fun serialize(seldeLixEventDetailModel: SeldeLixEventDetailModel): ByteArray
}
