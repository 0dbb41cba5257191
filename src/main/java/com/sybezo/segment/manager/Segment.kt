/*
 * Keeps one controller and its view holder in step through a single recorded state that moves from
 * FRESH through CREATE, START, RESUME, PAUSE, STOP and DESTROY. Each call toward RESUME first runs
 * the call below it, and each call toward DESTROY first runs the call above it, so any call from
 * any state lands in a consistent state. The view holder can be made after the lifecycle has moved
 * on, and createView then replays the start and resume already reached. bind hands the
 * SegmentInfo's restorable state to the controller.
 */
package com.sybezo.segment.manager

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.segment.controllerstate.ListItem2
import com.sybezo.segment.controller.SegmentInfo
import segment.ViewHolderFactory

/**
 * One screen part: a controller and the view holder that draws it. The lifecycle calls move the
 * controller, and the view holder once its view exists, step by step to the state asked for, so
 * onResume on a fresh segment creates, starts and then resumes it.
 */
open class Segment(
    private val controller: ListItem2,
    private val viewHolderFactory: ViewHolderFactory
) {

    /**
     * PAUSE and STOP are kept apart from START and CREATE so that onResume is allowed from PAUSE
     * and onStart from STOP.
     */
    private enum class State { FRESH, CREATE, START, RESUME, PAUSE, STOP, DESTROY }

    private var state = State.FRESH
    private var segmentInfo: SegmentInfo? = null
    private var viewHolder: SegmentViewHolder? = null

    fun bind(segmentInfo: SegmentInfo) {
        this.segmentInfo = segmentInfo
        controller.restoreState(segmentInfo.restorableState)
    }

    /** Makes the view holder for the controller's type and brings it to this segment's state. */
    fun createView(parent: ViewGroup?): View {
        // A second call returns the existing holder's view and does not make another holder or
        // send ON_CREATE again.
        viewHolder?.let { return it.getView() }
        val holder = viewHolderFactory.createViewHolder(parent, controller.getType())
        viewHolder = holder
        val view = holder.getView()
        holder.create(controller)
        holder.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Example: if onResume ran before any view existed, state is RESUME, so the new holder
        // gets start and then resume. In PAUSE it gets start only, which leaves its lifecycle at
        // STARTED, the level a paused owner has.
        if (state == State.START || state == State.RESUME || state == State.PAUSE) {
            startHolder(holder)
        }
        if (state == State.RESUME) {
            resumeHolder(holder)
        }
        return view
    }

    fun onCreate() {
        // DESTROY is accepted so a destroyed segment can be created again, and createView then
        // makes a new holder because the old one was dropped.
        if (state == State.FRESH || state == State.DESTROY) {
            state = State.CREATE
            controller.onCreate()
        }
    }

    fun onStart() {
        // Example: from FRESH, onStart runs onCreate (FRESH to CREATE) and then moves CREATE to
        // START.
        onCreate()
        if (state == State.CREATE || state == State.STOP) {
            state = State.START
            controller.onStart()
            viewHolder?.let { startHolder(it) }
        }
    }

    fun onResume() {
        onStart()
        if (state == State.START || state == State.PAUSE) {
            state = State.RESUME
            controller.onResume()
            viewHolder?.let { resumeHolder(it) }
        }
    }

    fun onPause() {
        if (state == State.RESUME) {
            state = State.PAUSE
            controller.onPause()
            viewHolder?.let {
                it.dispatchPause()
                it.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            }
        }
    }

    fun onStop() {
        // A resumed segment passes through PAUSE first. From CREATE nothing is stopped, because
        // the controller never started.
        onPause()
        if (state == State.START || state == State.PAUSE) {
            state = State.STOP
            controller.onStop()
            viewHolder?.let {
                it.dispatchStop()
                it.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    fun onDestroy() {
        onStop()
        // From CREATE the segment is destroyed without any stop calls. From RESUME, the onStop
        // chain has already brought it to STOP.
        if (state == State.CREATE || state == State.STOP) {
            state = State.DESTROY
            viewHolder?.let {
                it.dispatchDestroy()
                it.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
            // The holder is cleared so that a later createView builds a fresh one instead of
            // returning the destroyed holder's view.
            viewHolder = null
            controller.onDestroy()
        }
    }

    /**
     * In this helper and in the other holder steps, the holder's own callback runs before the
     * matching lifecycle event.
     */
    private fun startHolder(holder: SegmentViewHolder) {
        holder.dispatchStart()
        holder.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    private fun resumeHolder(holder: SegmentViewHolder) {
        holder.dispatchResume()
        holder.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
}
