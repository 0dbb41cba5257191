package brief.footerad

import briefads.BriefAd

/** An ad of a brief card's footer (FooterAdItems holds a card's list of them). */
class FooterAdItem : BriefAd()
