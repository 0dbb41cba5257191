/*
 * Stores a user profile under a project code, reporting success as a Boolean, and loads that
 * project's profile builder wrapped in an observable result.
 */
package app.analytics

import app.seldelix.SeldeLixUserProfile
import app.seldelix.SeldeLixUserProfile.SeldeLixUserProfileBuilder
import app.model.detail.ObservableResult

interface ProfileRepository {
  fun saveProfile(projectCode: String, userProfile: SeldeLixUserProfile): Boolean

  fun fetchProfileBuilder(projectCode: String): ObservableResult<SeldeLixUserProfileBuilder>
}
