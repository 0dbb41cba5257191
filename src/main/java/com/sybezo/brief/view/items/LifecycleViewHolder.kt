/*
 * Base view holder that mirrors its lifecycle into a BehaviorSubject, so subscribers to
 * stateSubject get the latest lifecycle state at once and then each later change.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.sybezo.segment.manager.SegmentViewHolder
import io.reactivex.subjects.BehaviorSubject

abstract class LifecycleViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?
) : SegmentViewHolder(context, layoutInflater, parentView) {

    /**
     * Holds no value until the first lifecycle event arrives, so a subscriber before then sees
     * nothing.
     */
    val stateSubject = BehaviorSubject.create<Lifecycle.State>()

    init {
        // Publish the current lifecycle state on every lifecycle event
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Publishes currentState rather than the event, so ON_START is sent as STARTED.
                stateSubject
                    .onNext(lifecycle.currentState)
            }

        })
    }

}
