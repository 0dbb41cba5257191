/*
 * Holds three top-news labels; equals and hashCode are not overridden here.
 */
package translations

import briefs.BriefTranslations

class TopNewsTranslations(
    val textGoToTopNews : String,
    val textGreat : String,
    val textReadAllStories : String
) : BriefTranslations()
