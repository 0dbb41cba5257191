/*
 * Exposes the client information as a read-only config property.
 */
package app.analytics

import app.model.detail.ClientInfo

interface ConfigProvider {
  val config: ClientInfo
}
