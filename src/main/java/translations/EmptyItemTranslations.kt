package translations

import app.brief.BriefTranslations

class EmptyItemTranslations : BriefTranslations()
