/*
 * Holds a generic failure message; equals and hashCode are not overridden here.
 */
package translations

import briefs.BriefTranslations

class OopsTranslations(val oopsSomethingWrong : String) : BriefTranslations()
