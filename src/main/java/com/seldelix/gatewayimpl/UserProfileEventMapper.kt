/*
 * Converts user profiles to and from UTF-8 JSON bytes. encodeProfile wraps the profile and project
 * id in a Profile and serializes it with Gson. decode parses each byte array back into a Profile
 * and rebuilds a user profile from its flags, user id and custom-properties JSON through the
 * injected factory. It then groups the resulting PROFILE events by project id.
 */
package com.seldelix.gatewayimpl

import app.seldelix.SeldeLixProjectEvent
import app.seldelix.SeldeLixUserProfile
import app.analytics.EventBatchCodec
import app.analytics.UserProfileBuilderFactory
import com.google.common.base.Charsets
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldelix.entity.keys.SeldeLixEventTypes
import events.Profile

class UserProfileEventMapper(createProfileFromMapGateway: UserProfileBuilderFactory) : EventBatchCodec {

    private val createProfileGateway: UserProfileBuilderFactory = createProfileFromMapGateway

    override fun encodeProfile(userProfile: SeldeLixUserProfile, projectID: String): ByteArray {
        val profile = Profile.createFrom(userProfile, projectID)
        val profileJson = Gson().toJson(profile)
        return profileJson.toByteArray(Charsets.UTF_8)
    }

    override fun decode(data: ArrayList<ByteArray>): List<List<SeldeLixProjectEvent>> {
        val map = HashMap<String, ArrayList<SeldeLixProjectEvent>>()
        val gson = Gson()
        for (bytes in data) {
            val profile = gson.fromJson(
                String(bytes, Charsets.UTF_8),
                Profile::class.java
            )
            // Gson returns null for empty input, so such entries are skipped; malformed JSON
            // throws instead and aborts the whole decode.
            if (profile != null) {
                addToGroup(map, profile, toProfileEvent(profile))
            }
        }
        // The order of the groups follows HashMap iteration, not the order in which projects first
        // appeared; within a group, input order is kept.
        return map.values.toList()
    }

    private fun addToGroup(
        map: HashMap<String, ArrayList<SeldeLixProjectEvent>>,
        profile: Profile,
        seldeLixProjectEvent: SeldeLixProjectEvent
    ) {
        var list = map[profile.projectId]
        if (list == null) {
            list = ArrayList()
            map[profile.projectId] = list
        }
        list.add(seldeLixProjectEvent)
    }

    private fun toProfileEvent(
        profile: Profile
    ): SeldeLixProjectEvent {
        val builder = SeldeLixUserProfile.builder()
            .setAutoCollectedEvent(profile.isAutoCollected)
            .setBackgroundEvent(profile.isBackGroundEvent)
            .setUserId(profile.userId)
        // TypeToken keeps the generic HashMap<String, Any> type that a plain class literal would
        // lose; Gson then reads untyped JSON numbers as Double.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map = Gson().fromJson<HashMap<String, Any>>(
            profile.customPropertiesMap,
            type
        )
        val profileEvent = createProfileGateway
            .buildUserProfile(builder, map)
        return SeldeLixProjectEvent.create(
            profile.projectId, profileEvent,
            SeldeLixEventTypes.PROFILE
        )
    }
}
