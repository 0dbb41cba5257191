package brief.ads

/**
 * The ad slot a brief card carries (native, full-screen or mrec). The cards only hold it; the ads
 * part fills and draws the slot.
 */
class AdItem
