package translations

import app.brief.BriefTranslations

class TopNewsTranslations(
    val textGoToTopNews : String,
    val textGreat : String,
    val textReadAllStories : String
) : BriefTranslations()
