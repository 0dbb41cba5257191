package app.analytics

/**
 * The campaign validation endpoint as the campaign interactor holds it
 * (com.seldelix.gatewayimpl.CampaignValidationGateway).
 */
interface NetworkGateway
