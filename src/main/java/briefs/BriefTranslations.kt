package briefs

/**
 * Base of the translations each brief card type reads (app.brief.BriefTranslations builds them
 * all from the feed's texts); each subclass compares by its own texts.
 */
abstract class BriefTranslations
