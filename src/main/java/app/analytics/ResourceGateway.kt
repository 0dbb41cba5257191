package app.analytics

/**
 * The SDK's server URLs and the share text of push buttons.
 */
interface ResourceGateway {
  fun getUploadUrl(): String

  /**
   * A format with one %s, the project id.
   */
  fun getNotificationCentreUrl(): String

  /**
   * A format with one %s, the project id.
   */
  fun getNotificationPopupUrl(): String

  fun getCampaignListUrl(): String

  fun getCampaignValidationUrl(): String

  fun getTextShare(): String
}
