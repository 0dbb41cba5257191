package translations

import app.brief.BriefTranslations

class NoCreditCardTranslations(val noCreditCardRequiredText : String) : BriefTranslations()
