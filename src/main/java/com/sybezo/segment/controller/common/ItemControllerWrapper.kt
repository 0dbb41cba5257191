/*
 * Drives a ListItem2 controller through a create, start, resume, pause, stop and destroy
 * lifecycle, keeping the current step in state and forwarding each transition to the matching
 * controller callback. Starting is counted by source objects: the first source added in CREATE or
 * STOP starts the controller, and removing the last one stops it, pausing it first when it is
 * resumed. attach must run before start, because start reuses the stored publisher, and resume
 * needs a source already registered. destroy takes a started controller through stop before
 * marking it destroyed.
 */
package com.sybezo.segment.controller.common

import app.list.controller.ItemUpdatePublisher
import app.segment.controllerstate.ListItem2

import java.util.HashSet

class ItemControllerWrapper(private val controller: ListItem2) {

    var state: State
        private set

    /**
     * Objects currently keeping the controller started; because it is a HashSet, adding the same
     * source twice counts it once.
     */
    private val sources: MutableSet<Any> = HashSet()

    val controllerId: Long
        get() = this.controller.getId()

    private var itemUpdatePublisher: ItemUpdatePublisher? = null

    enum class State {
        FRESH, CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    init {
        this.state = State.FRESH
    }

    fun getController(): ListItem2 {
        return this.controller
    }

    protected fun dispatchCreate() {
        controller.onCreate()
    }

    protected fun dispatchDestroy() {
        controller.onDestroy()
    }

    protected fun dispatchPause() {
        controller.onPause()
    }

    protected fun dispatchResume() {
        controller.onResume()
    }

    protected fun dispatchStart() {
        controller.onStart()
    }

    protected fun dispatchStop() {
        controller.onStop()
    }

    fun attach(itemUpdatePublisher: ItemUpdatePublisher) {
        this.itemUpdatePublisher = itemUpdatePublisher
        when (this.state) {
            State.FRESH -> {
                this.state = State.CREATE
                dispatchCreate()
            }
            State.CREATE, State.START, State.RESUME, State.PAUSE, State.STOP -> {
            }
            // A destroyed wrapper is recreated by attaching again, which calls onCreate a second
            // time.
            State.DESTROY -> {
                this.state = State.CREATE
                dispatchCreate()
            }
        }
    }

    fun destroy() {
        when (this.state) {
            State.FRESH, State.CREATE, State.STOP -> {
                this.state = State.DESTROY
                dispatchDestroy()
            }
            State.START, State.RESUME, State.PAUSE -> {
                // Clearing the set makes detach(null) see no sources and take the stop path, so
                // RESUME goes to PAUSE, then STOP, then DESTROY.
                sources.clear()
                detach(null)
                this.state = State.DESTROY
                dispatchDestroy()
            }
            State.DESTROY -> {
            }
        }
        itemUpdatePublisher = null
    }

    fun pause() {
        when (this.state) {
            State.FRESH, State.CREATE, State.START, State.PAUSE, State.STOP, State.DESTROY -> {
            }
            State.RESUME -> {
                this.state = State.PAUSE
                dispatchPause()
            }
        }
    }

    fun resume() {
        // Re-adds the first source already in the set, which changes nothing; next() throws
        // NoSuchElementException when no source is registered.
        start(sources.iterator().next())
        when (this.state) {
            State.FRESH, State.CREATE, State.RESUME, State.STOP, State.DESTROY -> {
            }
            State.START, State.PAUSE -> {
                this.state = State.RESUME
                dispatchResume()
            }
        }
    }

    fun start(source: Any) {
        attach(itemUpdatePublisher!!)
        // Later sources only add to the set; the state changes only for the first one.
        if (sources.size > 0) {
            sources.add(source)
            return
        }
        sources.add(source)
        when (this.state) {
            State.START, State.RESUME -> {
            }
            State.FRESH, State.DESTROY, State.PAUSE -> {
            }
            State.CREATE, State.STOP -> {
                this.state = State.START
                dispatchStart()
            }
        }
    }

    fun detach(source: Any?) {
        @Suppress("UNCHECKED_CAST")
        (sources as MutableCollection<Any?>).remove(source)
        if (sources.isEmpty()) {
            when (this.state) {
                State.FRESH, State.CREATE, State.STOP, State.DESTROY -> {
                }
                State.START, State.PAUSE -> {
                    this.state = State.STOP
                    dispatchStop()
                }
                // Pausing first keeps the controller callbacks in order, with onPause before
                // onStop.
                State.RESUME -> {
                    pause()
                    this.state = State.STOP
                    dispatchStop()
                }
            }
        }
    }

    val type: Int
        get() = this.controller.getType()
}
