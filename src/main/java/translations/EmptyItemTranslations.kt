/*
 * Brief translations with no fields of its own, inheriting equality and hashing from
 * BriefTranslations.
 */
package translations

import briefs.BriefTranslations

class EmptyItemTranslations : BriefTranslations()
