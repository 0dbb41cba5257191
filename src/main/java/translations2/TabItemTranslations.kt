package translations2

import app.brief.BriefTranslations

/**
 * Generated equals, hashCode and copy cover only tryAgain, not inherited state.
 */
data class TabItemTranslations(val tryAgain: String) : BriefTranslations()
