/*
 * Converts a user profile to bytes and back, where decoding yields a builder rather than a
 * finished profile.
 */
package app.analytics

import app.seldelix.SeldeLixUserProfile
import app.seldelix.SeldeLixUserProfile.SeldeLixUserProfileBuilder

interface UserProfileCodec {
  fun serialize(seldeLixUserProfile: SeldeLixUserProfile): ByteArray

  fun deserialize(byteArray: ByteArray): SeldeLixUserProfileBuilder
}
