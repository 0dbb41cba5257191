/*
 * Gives each brief item view holder a stream of its lifecycle states, fed by an observer
 * registered on `lifecycle` during construction; `stateSubject` always returns that same subject.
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

abstract class BaseBriefItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup
) : SegmentViewHolder(context, layoutInflater, parentView) {
    /**
     * A `BehaviorSubject` replays the latest state to each new subscriber, so late subscribers
     * still get the current state; until the first event it holds nothing.
     */
    private val lifecycleStateSubject: BehaviorSubject<Lifecycle.State> = BehaviorSubject.create()

    val stateSubject: BehaviorSubject<Lifecycle.State>
        get() = lifecycleStateSubject

    init {
        // Publishes the current lifecycle state on every lifecycle event
        val lifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Emits the state reached after the event rather than the event itself, once per
                // event.
                stateSubject.onNext(lifecycle.currentState)
            }
        }
        lifecycle.addObserver(lifecycleObserver)
    }
}
