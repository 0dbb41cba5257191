/*
 * Chooses which lookup table sendMediaError uses to map a raw error code.
 */
package `in`.slike.player.v3core.commoncore

enum class ERROR {
  MEDIA,
  HTTP,
  OTHER
}
