/*
 * Combines stored profile snapshots into one profile event per project. mergeSavedEvents decodes
 * the saved byte arrays into groups of project events. modifyMergedList hands each group to
 * mergeProfilesForProject. That method folds the group's profiles into one property map through
 * copyMissingProperties, and buildProfileResponse turns the map back into a PROFILE event. A
 * single HashMap is threaded through the fold for each group, and a key, once set, is never
 * overwritten.
 */
package app.profile

import app.analytics.EventBatchCodec
import app.analytics.ExtendedSessionPreferences
import app.analytics.UserProfileBuilderFactory
import app.seldelix.SeldeLixProjectEvent
import app.seldelix.SeldeLixUserProfile
import app.logging.DebugLog
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.entity.keys.ProfileProperties
import com.seldelix.entity.keys.ProfileProperties.*

class ProfileMerger(private val profileToByteArrayGateway: EventBatchCodec,private val createProfileFromMapGateway: UserProfileBuilderFactory,private val preferenceGateway: ExtendedSessionPreferences) {

    // Builds the profile from a fresh builder and the merged map, so the new event holds only
    // properties that survived the merge, tagged with the PROFILE event type.
    private fun buildProfileResponse(projectID: String, seldeLixProjectLatestMap: HashMap<String, Any>) : SeldeLixProjectEvent {
        return SeldeLixProjectEvent.create(projectID,createProfileFromMapGateway.buildUserProfile(SeldeLixUserProfile.builder(), seldeLixProjectLatestMap),SeldeLixEventTypes.PROFILE)
    }

    // Adds at most one event to finalList for each call, and it mutates finalList rather than
    // returning a result.
    private fun mergeProfilesForProject(profileList: List<SeldeLixProjectEvent>, finalList: ArrayList<SeldeLixProjectEvent>) {
        DebugLog.debug("Profile","mergeMultipleProfileForSingleProject")
        // An empty group contributes nothing, so the output can be shorter than the decoded list
        // of groups.
        if(profileList.isNotEmpty()) {
            var seldeLixProjectLatestMap = HashMap<String,Any>()
            // The merged event takes its project ID from the group's first entry, whatever IDs the
            // other entries carry.
            val projectID = profileList[0].projectId
            // Newest profiles first, so their values take precedence over older ones
            for (seldeLixProjectEvent in profileList.reversed()) {
                // Every entry must carry a SeldeLixUserProfile. Any other event type fails this
                // cast, and the exception leaves mergeSavedEvents.
                val oldProfile = seldeLixProjectEvent.seldeLixBaseEvent as SeldeLixUserProfile
                // copyMissingProperties fills and returns the same map instance, so this
                // reassignment keeps the reference unchanged.
                seldeLixProjectLatestMap = copyMissingProperties(oldProfile,seldeLixProjectLatestMap)
            }
            finalList.add(buildProfileResponse(projectID,seldeLixProjectLatestMap))
        }
    }

    // Copies each property of oldProfile only when savedProfile lacks its key, so the first
    // profile to supply a value wins. For example, with the group [A(firstName "Ann", gender "f"),
    // B(firstName "Bea", gender null)], B is visited first and sets the first name to "Bea". A
    // then only adds the gender "f", because the first name is already present. Null or empty
    // strings count as absent and never block a later profile's value.
    private fun copyMissingProperties(oldProfile: SeldeLixUserProfile, savedProfile: HashMap<String, Any>): HashMap<String, Any> {
        // Only the listed enum constants are copied. Any other ProfileProperties value falls into
        // the empty else branch and is dropped from the merged profile.
        ProfileProperties.values().forEach { name ->
            when(name) {
                FIRST_NAME -> {
                    if(!savedProfile.containsKey(FIRST_NAME.key) && !oldProfile.firstName.isNullOrEmpty()){
                        savedProfile[FIRST_NAME.key] = oldProfile.firstName!!
                    }
                }
                LAST_NAME -> {
                    if(!savedProfile.containsKey(LAST_NAME.key) && !oldProfile.lastName.isNullOrEmpty()){
                        savedProfile[LAST_NAME.key] = oldProfile.lastName!!
                    }
                }
                GENDER -> {
                    if(!savedProfile.containsKey(GENDER.key) && !oldProfile.gender.isNullOrEmpty()){
                        savedProfile[GENDER.key] = oldProfile.gender!!
                    }
                }
                DATE_OF_BIRTH -> {
                    if(!savedProfile.containsKey(DATE_OF_BIRTH.key) && !oldProfile.dateOfBirth.isNullOrEmpty()){
                        savedProfile[DATE_OF_BIRTH.key] = oldProfile.dateOfBirth!!
                    }
                }
                AGE -> {
                    // An age of -1 is treated like null, so it never occupies the key. PIN_CODE
                    // below follows the same rule.
                    if(!savedProfile.containsKey(AGE.key) && oldProfile.age != null &&  oldProfile.age != -1){
                        savedProfile[AGE.key] = oldProfile.age!!
                    }
                }
                ADDRESS -> {
                    if(!savedProfile.containsKey(ADDRESS.key) && !oldProfile.address.isNullOrEmpty()){
                        savedProfile[ADDRESS.key] = oldProfile.address!!
                    }
                }
                PIN_CODE -> {
                    if(!savedProfile.containsKey(PIN_CODE.key) && oldProfile.pinCode != null &&  oldProfile.pinCode != -1){
                        savedProfile[PIN_CODE.key] = oldProfile.pinCode!!
                    }
                }
                UA_CHANNEL_ID -> {
                    if(!savedProfile.containsKey(UA_CHANNEL_ID.key) && !oldProfile.uaChannelId.isNullOrEmpty()){
                        savedProfile[UA_CHANNEL_ID.key] = oldProfile.uaChannelId!!
                    }
                }
                DISABLE_PUSH -> {
                    // The disable flags are checked only for null, so an explicit false is copied
                    // and blocks any value from older profiles.
                    if(!savedProfile.containsKey(DISABLE_PUSH.key) && oldProfile.disablePush != null){
                        savedProfile[DISABLE_PUSH.key] = oldProfile.disablePush!!
                    }
                }
                DISABLE_EMAIL -> {
                    if(!savedProfile.containsKey(DISABLE_EMAIL.key) && oldProfile.disableEmail != null){
                        savedProfile[DISABLE_EMAIL.key] = oldProfile.disableEmail!!
                    }
                }
                DISABLE_SMS -> {
                    if(!savedProfile.containsKey(DISABLE_SMS.key) && oldProfile.disableSms != null){
                        savedProfile[DISABLE_SMS.key] = oldProfile.disableSms!!
                    }
                }
                EMAIL_ID -> {
                    if(!savedProfile.containsKey(EMAIL_ID.key) && !oldProfile.emailId.isNullOrEmpty()){
                        savedProfile[EMAIL_ID.key] = oldProfile.emailId!!
                    }
                }
                MOBILE_NUMBER -> {
                    if(!savedProfile.containsKey(MOBILE_NUMBER.key) && !oldProfile.mobileNumber.isNullOrEmpty()){
                        savedProfile[MOBILE_NUMBER.key] = oldProfile.mobileNumber!!
                    }
                }
                ACQUISITION_SOURCE -> {
                    if(!savedProfile.containsKey(ACQUISITION_SOURCE.key) && !oldProfile.acquisitionSource.isNullOrEmpty()){
                        savedProfile[ACQUISITION_SOURCE.key] = oldProfile.acquisitionSource!!
                    }
                }
                APP_STORE -> {
                    if(!savedProfile.containsKey(APP_STORE.key) && !oldProfile.appStore.isNullOrEmpty()){
                        savedProfile[APP_STORE.key] = oldProfile.appStore!!
                    }
                }
                CARRIER -> {
                    if(!savedProfile.containsKey(CARRIER.key) && !oldProfile.carrier.isNullOrEmpty()){
                        savedProfile[CARRIER.key] = oldProfile.carrier!!
                    }
                }
                UTM_SOURCE -> {
                    if(!savedProfile.containsKey(UTM_SOURCE.key) && !oldProfile.utmSource.isNullOrEmpty()){
                        savedProfile[UTM_SOURCE.key] = oldProfile.utmSource!!
                    }
                }
                UTM_MEDIUM -> {
                    if(!savedProfile.containsKey(UTM_MEDIUM.key) && !oldProfile.utmMedium.isNullOrEmpty()){
                        savedProfile[UTM_MEDIUM.key] = oldProfile.utmMedium!!
                    }
                }
                UTM_CAMPAIGN -> {
                    if(!savedProfile.containsKey(UTM_CAMPAIGN.key) && !oldProfile.utmCampaign.isNullOrEmpty()){
                        savedProfile[UTM_CAMPAIGN.key] = oldProfile.utmCampaign!!
                    }
                }
                UTM_CONTENT -> {
                    if(!savedProfile.containsKey(UTM_CONTENT.key) && !oldProfile.utmContent.isNullOrEmpty()){
                        savedProfile[UTM_CONTENT.key] = oldProfile.utmContent!!
                    }
                }
                USER_ID -> {
                    if(!savedProfile.containsKey(USER_ID.key) && !oldProfile.userId.isNullOrEmpty()){
                        savedProfile[USER_ID.key] = oldProfile.userId!!
                    }
                }
                else -> {}
            }
        }
        // Custom properties are merged after the standard fields. A custom key that matches a
        // standard key already filled is therefore skipped, both within one profile and across
        // profiles.
        if(!oldProfile.customPropertiesMap.isEmpty()){
            oldProfile.customPropertiesMap.forEach { (key, value) ->
                if (!savedProfile.containsKey(key)) {
                    savedProfile[key] = value
                }
            }
        }
        return savedProfile
    }

    // Keeps the order of the decoded groups in the returned list, minus any empty groups.
    private fun modifyMergedList(savedList: List<List<SeldeLixProjectEvent>>): MutableList<SeldeLixProjectEvent> {
        val finalList = arrayListOf<SeldeLixProjectEvent>()
        DebugLog.debug("Profile","modifyMergedList")
        for (profileList in savedList) {
            mergeProfilesForProject(profileList, finalList)
        }
        return finalList
    }

    // Returns one merged PROFILE event for each non-empty decoded group. Decoding happens first,
    // so a decode failure surfaces before any merging starts.
    fun mergeSavedEvents(savedEvents: ArrayList<ByteArray>): List<SeldeLixProjectEvent> {
        val decodedSavedEvents = profileToByteArrayGateway.decode(savedEvents)
        DebugLog.debug("Profile","merge")
        return modifyMergedList(decodedSavedEvents)
    }

}
