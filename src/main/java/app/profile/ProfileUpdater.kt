/*
 * Applies an incoming profile event to the profile stored for its project. Each entry point reads
 * the stored builder and asks ProfilePropertyDiffer which properties changed. It then saves a
 * profile built from the stored builder and those changes, and asks ProfileEventCreator for the
 * response. The two public methods differ only in which response ProfileEventCreator builds.
 */
package app.profile

import app.analytics.ProfileRepository
import app.analytics.UserProfileBuilderFactory
import app.seldelix.SeldeLixProjectEvent
import app.seldelix.SeldeLixUserProfile
import app.seldelix.SeldeLixUserProfile.SeldeLixUserProfileBuilder
import app.logging.DebugLog
import app.model.detail.ObservableResult
import com.google.gson.Gson

class ProfileUpdater constructor(
    private val trackerProfileStorageGateway: ProfileRepository,
    private val profileDifferenceInteractor: ProfilePropertyDiffer,
    private val createProfileFromMapGateway: UserProfileBuilderFactory,
    private val profileEventCreationInteractor: ProfileEventCreator
) {

    /**
     * Builds a profile from the given builder and only the changed properties, then persists it
     * under projectID.
     */
    private fun saveUpdatedProfile(projectID: String,seldeLixUserProfileBuilder: SeldeLixUserProfileBuilder, seldeLixModifiedPropertiesMap: HashMap<String, Any?>) {
        val seldeLixUserProfile: SeldeLixUserProfile = createProfileFromMapGateway.buildUserProfile(seldeLixUserProfileBuilder, seldeLixModifiedPropertiesMap)
        trackerProfileStorageGateway.saveProfile(projectID, seldeLixUserProfile)
    }

    /**
     * When nothing is stored yet, the incoming profile is compared with an empty built profile, so
     * every property it sets counts as modified.
     */
    private fun computeUpdatedPropertiesMap(seldeLixUserProfile: SeldeLixUserProfile, seldeLixUserProfileBuilder: SeldeLixUserProfileBuilder?): HashMap<String, Any?> {
        return profileDifferenceInteractor.getModifiedProperties(seldeLixUserProfile, seldeLixUserProfileBuilder?.build() ?: SeldeLixUserProfile.builder().build())
    }


    /**
     * Expects the event to carry a SeldeLixUserProfile; any other payload fails the cast before
     * anything is read or saved.
     */
    fun processProfileEvent(seldeLixProjectEvent: SeldeLixProjectEvent): ObservableResult<SeldeLixProjectEvent> {
        val projectID: String = seldeLixProjectEvent.projectId
        val seldeLixUserProfile: SeldeLixUserProfile = seldeLixProjectEvent.seldeLixBaseEvent as SeldeLixUserProfile
        // The fetched value can be null when no profile has been stored for this project.
        var seldeLixUserProfileBuilder: SeldeLixUserProfileBuilder? = trackerProfileStorageGateway.fetchProfileBuilder(projectID).value
        // The Gson serialization runs on every call, because the string argument is built before
        // DebugLog is invoked.
        DebugLog.debug("Profile", "seldeLixUserProfile<><> " + Gson().toJson(seldeLixUserProfile))
        val seldeLixModifiedPropertiesMap: HashMap<String, Any?> = computeUpdatedPropertiesMap(seldeLixUserProfile, seldeLixUserProfileBuilder)
        DebugLog.debug("Profile", "UpdatedPropertiesMap $seldeLixModifiedPropertiesMap")
        // A fresh builder is substituted only after the diff, which already handled the null case
        // on its own.
        if (seldeLixUserProfileBuilder == null) {
            seldeLixUserProfileBuilder = SeldeLixUserProfile.builder()
        }
        // The stored builder, not a fresh one, is passed on with the changed properties, and
        // saving happens before the response is created.
        saveUpdatedProfile(projectID,seldeLixUserProfileBuilder, seldeLixModifiedPropertiesMap)
        return profileEventCreationInteractor.createProfileResponse(seldeLixProjectEvent,seldeLixModifiedPropertiesMap)
    }

    /**
     * Follows the same diff-and-save steps as processProfileEvent, but answers with
     * createPushRefreshResponse instead of createProfileResponse.
     */
    fun processProfileEventForced(seldeLixProjectEvent: SeldeLixProjectEvent): ObservableResult<SeldeLixProjectEvent> {
        val projectID: String = seldeLixProjectEvent.projectId
        val seldeLixUserProfile: SeldeLixUserProfile = seldeLixProjectEvent.seldeLixBaseEvent as SeldeLixUserProfile
        var seldeLixUserProfileBuilder: SeldeLixUserProfileBuilder? = trackerProfileStorageGateway.fetchProfileBuilder(projectID).value
        DebugLog.debug("Profile", "seldeLixUserProfile<><> " + Gson().toJson(seldeLixUserProfile))
        val seldeLixModifiedPropertiesMap: HashMap<String, Any?> = computeUpdatedPropertiesMap(seldeLixUserProfile, seldeLixUserProfileBuilder)
        DebugLog.debug("Profile", "UpdatedPropertiesMap $seldeLixModifiedPropertiesMap")
        if (seldeLixUserProfileBuilder == null) {
            seldeLixUserProfileBuilder = SeldeLixUserProfile.builder()
        }
        saveUpdatedProfile(projectID,seldeLixUserProfileBuilder, seldeLixModifiedPropertiesMap)
        return profileEventCreationInteractor.createPushRefreshResponse(seldeLixProjectEvent, seldeLixModifiedPropertiesMap)
    }



}
