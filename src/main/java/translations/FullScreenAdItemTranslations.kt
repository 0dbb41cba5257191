/*
 * Data class holding retry text; equality, hashing and printing come from its one field.
 */
package translations

import briefs.BriefTranslations

data class FullScreenAdItemTranslations(val tryAgain : String) : BriefTranslations()
