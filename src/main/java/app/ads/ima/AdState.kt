package app.ads.ima

/**
 * The state of the ad player; DefaultAdState is the state before any ad.
 */
interface AdState

class DefaultAdState : AdState
