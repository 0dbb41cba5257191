package translations

import app.brief.BriefTranslations

data class FullScreenAdItemTranslations(val tryAgain : String) : BriefTranslations()
