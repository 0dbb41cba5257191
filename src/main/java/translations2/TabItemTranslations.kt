/*
 * Carries the try-again text as a BriefTranslations data class.
 */
package translations2

import briefs.BriefTranslations

data class TabItemTranslations(val tryAgain: String) : BriefTranslations()
