/*
 * One ad tag URI paired with a time offset of any type.
 */
package `in`.slike.player.v3.ads

data class CustomImaAdData<T>(val timeOffset: T, val adTagUri: String)
