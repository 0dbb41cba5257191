package translations

import app.brief.BriefTranslations

class SpecialItemTranslations : BriefTranslations()
