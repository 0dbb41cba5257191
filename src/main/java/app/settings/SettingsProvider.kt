package app.settings

import app.brief.ads.BriefAdsService

/**
 * Makes the ad loader of the briefs; each call gives a new loader.
 */
interface SettingsProvider {
    fun createAdLoader(): BriefAdsService
}
