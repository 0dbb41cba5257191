/*
 * Holds the no-card-required label; equals and hashCode are not overridden here.
 */
package translations

import briefs.BriefTranslations

class NoCreditCardTranslations(val noCreditCardRequiredText : String) : BriefTranslations()
