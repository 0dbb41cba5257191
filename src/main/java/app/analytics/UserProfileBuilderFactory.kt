/*
 * Completes a user profile from a builder plus a map of property names to nullable values.
 */
package app.analytics

import app.seldelix.SeldeLixUserProfile
import app.seldelix.SeldeLixUserProfile.SeldeLixUserProfileBuilder

interface UserProfileBuilderFactory {
  fun buildUserProfile(
    seldeLixUserProfileBuilder: SeldeLixUserProfileBuilder,
    properties: Map<String, Any?>
  ): SeldeLixUserProfile
}
