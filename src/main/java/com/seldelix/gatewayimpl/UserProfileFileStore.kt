/*
 * Stores one serialized profile per project code as a file under the app's files directory and
 * reads it back as a profile builder. saveProfile creates the directory and file as needed, then
 * overwrites the content with the codec's bytes, and returns false on any exception.
 * fetchProfileBuilder reads the whole file and hands the bytes to the codec's deserialize. A
 * missing file yields an unsuccessful result carrying a ProfileEmptyException, and any other
 * failure yields an unsuccessful result carrying that exception.
 */
package com.seldelix.gatewayimpl

import android.content.Context
import app.seldelix.SeldeLixUserProfile
import app.analytics.ProfileRepository
import app.analytics.UserProfileCodec
import app.model.detail.ObservableResult
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Keeps one file per project at files/SeldeLix/Profile/<projectCode>/Profile, holding the codec's
 * serialized profile.
 */
class UserProfileFileStore(
    private val context: Context,
    private val userProfileBufferGateway: UserProfileCodec,
    private val backgroundThreadScheduler: io.reactivex.Scheduler
) : ProfileRepository {

    private fun getProfileFileName(): String {
        return "Profile"
    }

    private fun getProjectDirectory(projectCode: String): String {
        return "SeldeLix/Profile/$projectCode"
    }

    override fun saveProfile(projectCode: String, userProfile: SeldeLixUserProfile): Boolean {
        try {
            // projectCode is used as a path segment as given; for example, code abc maps to
            // files/SeldeLix/Profile/abc/Profile.
            val directory = File(context.filesDir, getProjectDirectory(projectCode))
            if (!directory.exists()) directory.mkdirs()

            val file = File(directory, getProfileFileName())
            if (!file.exists()) file.createNewFile()

            val userProfileBuffer = userProfileBufferGateway.serialize(userProfile)
            // FileOutputStream opened without append truncates the file, so each save replaces the
            // previous profile instead of adding to it.
            val fileOutputWriter = FileOutputStream(file)
            try {
                fileOutputWriter.write(userProfileBuffer)
            } finally {
                // The stream is flushed and closed even when writing throws.
                try {
                    fileOutputWriter.flush()
                    fileOutputWriter.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // true is returned even when flush or close failed, because those errors are only
            // printed.
            return true
        } catch (exception: Exception) {
            exception.printStackTrace()
            return false
        }
    }

    override fun fetchProfileBuilder(projectCode: String): ObservableResult<SeldeLixUserProfile.SeldeLixUserProfileBuilder> {
        return try {
            val directory = File(context.filesDir, getProjectDirectory(projectCode))
            val file = File(directory, getProfileFileName())
            return if (file.exists()) {
                val fileOutputWriter = RandomAccessFile(file, "r")
                val profileBuffer = try {
                    // The buffer is sized from the file length cast to Int, and readFully fills it
                    // completely or throws.
                    ByteArray(fileOutputWriter.length().toInt()).also { fileOutputWriter.readFully(it) }
                } finally {
                    fileOutputWriter.close()
                }
                val userProfileMap =
                    userProfileBufferGateway.deserialize(profileBuffer)
                ObservableResult.createResponse(true, userProfileMap, null)
            } else {
                ObservableResult.createResponse(
                    false, null,
                    ProfileEmptyException("no user profile found for $projectCode.")
                )
            }
        } catch (e: Exception) {
            // Exceptions from reading the file or from the codec's deserialize become an
            // unsuccessful result instead of propagating.
            ObservableResult.createResponse(false, null, e)
        }
    }
}
