package translations3

/** The brief screen's own texts: the retry label shown with a failed load. */
data class BriefTranslations(val tryAgain: String) : briefs.BriefTranslations()
