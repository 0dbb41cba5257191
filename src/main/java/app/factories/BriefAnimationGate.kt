package app.factories

import app.lifecycle.Cancellable

import com.ixvevel.etimes.common.activities.BriefActivity
import com.ixvevel.etimes.common.utils.PreferenceUtil

class BriefAnimationGate(private val activity: BriefActivity) : Cancellable {
    /**
     * Cancelled once the first-time animation has been marked shown. A missing flag counts as
     * not shown.
     */
    override fun isCancelled(): Boolean =
        PreferenceUtil.getBoolean(this.activity, "key_brief_first_time_animation_shown", false)

    /**
     * Marks the animation shown and stores the current time in milliseconds.
     */
    override fun cancel() {
        PreferenceUtil.putBoolean(this.activity, "key_brief_first_time_animation_shown", true)
        PreferenceUtil.putLong(
            this.activity,
            "key_brief_first_time_animation_last_update_time",
            System.currentTimeMillis()
        )
    }
}
