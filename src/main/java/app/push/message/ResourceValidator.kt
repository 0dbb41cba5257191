/*
 * Checks that the icon resource ids in push config options name real resources in the app's
 * Resources. Both the small and the large icon must pass for a config to be valid.
 */
package app.push.message

import android.content.Context
import android.content.res.Resources
import app.push.options.PushConfigOptions
import config.RichPushConfigOptions

class ResourceValidator(private val context: Context) {

    /**
     * A null id is accepted without a lookup, so only ids that are set can fail. The lookup below
     * accepts an id of any resource type, not only drawables.
     */
    private fun isResourceValid(resourceId: Int?): Boolean {
        return if (resourceId == null) {
            true
        } else {
            drawableExists(resourceId)
        }
    }

    // getResourceName throws when no resource has that id
    private fun drawableExists(drawableId: Int): Boolean {
        return try {
            context.resources.getResourceName(drawableId)
            true
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    fun isValidConfig(configOptions: PushConfigOptions): Boolean {
        return isResourceValid(configOptions.smallIconId) && isResourceValid(configOptions.largeIconId);
    }

    fun isValidRichConfig(configOptions: RichPushConfigOptions): Boolean {
        return isResourceValid(configOptions.smallIconId) && isResourceValid(configOptions.largeIconId);
    }
}
