/*
 * Profile is the Gson-serialized user profile for one project code. createFrom copies the flags
 * and user id from a SeldeLixUserProfile and stores its custom properties map as a JSON string.
 */
package events

import app.seldelix.SeldeLixUserProfile

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Profile(

    @SerializedName("projectCode") val projectId: String
) {
    @SerializedName("isAutoCollected")
    var isAutoCollected: Boolean = false

    @SerializedName("isBackGroundEvent")
    var isBackGroundEvent: Boolean = false

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("customPropertiesMap")
    var customPropertiesMap: String? = null

    companion object {

        /**
         * The project code comes from the caller, not from the SeldeLixUserProfile.
         */
        fun createFrom(seldeLixUserProfile: SeldeLixUserProfile, projectCode: String): Profile {
            val profile = Profile(projectCode).apply {
                this.isAutoCollected = seldeLixUserProfile.isAutoCollectedEvent()
                this.isBackGroundEvent = seldeLixUserProfile.isBackgroundEvent()
                this.userId = seldeLixUserProfile.getUserId()

                try {
                    // customPropertiesMap stays null when the map is null; otherwise it holds the
                    // map serialized by Gson as one JSON string, not a nested object.
                    if (seldeLixUserProfile.getCustomPropertiesMap() != null) {
                        this.customPropertiesMap = Gson().toJson(seldeLixUserProfile.getCustomPropertiesMap())
                    }
                } catch (e: Exception) {
                    // If reading or serializing the map throws, the error is printed and the field
                    // is left null, so createFrom still returns a profile.
                    e.printStackTrace()
                    this.customPropertiesMap = null
                }
            }
            return profile
        }
    }
}
