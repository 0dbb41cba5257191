package app.analytics

import app.model.detail.NetworkResponse2
import inapp.InAppMessage
import io.reactivex.Observable

/**
 * The campaign validation endpoint as the campaign interactor holds it
 * (com.seldelix.gatewayimpl.CampaignValidationGateway).
 */
interface NetworkGateway {
  /**
   * Queues one campaign for its segment check; the result comes through observeValidationResults.
   */
  fun validateCampaign(campaign: InAppMessage)

  /**
   * One single-entry map per checked campaign, from the response to that campaign.
   */
  fun observeValidationResults(): Observable<MutableMap<NetworkResponse2, InAppMessage>>
}
