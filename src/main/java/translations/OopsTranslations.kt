package translations

import app.brief.BriefTranslations

class OopsTranslations(val oopsSomethingWrong : String) : BriefTranslations()
