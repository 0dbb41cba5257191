package ads

/**
 * What a CTN request carries for handing its slot on to Google Ad Manager.
 */
class CanToGamInfo
