/*
 * Brief translations with no fields, relying on BriefTranslations for equality and hashing.
 */
package translations

import briefs.BriefTranslations

class SpecialItemTranslations : BriefTranslations()
