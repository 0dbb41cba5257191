/*
 * Lets only Lifecycle.State.RESUMED through, and every other state, STARTED included, is filtered
 * out.
 */
package com.sybezo.brief.view.items

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.Predicate

object ResumedStateFilter : Predicate<Lifecycle.State> {
    override fun test(it: Lifecycle.State): Boolean {
        return it == Lifecycle.State.RESUMED
    }
}
