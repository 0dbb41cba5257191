/*
 * Abstract holder that inflates its view lazily, copies an outer lifecycle owner's events into its
 * own LifecycleRegistry, and passes calls on to its segments and managers. attachLifecycle
 * registers an observer on the outer owner that replays each event on the registry, so observers
 * of this holder follow that owner until detachLifecycle removes it. create stores the controller,
 * calls onCreate on each segment and only then calls onControllerReady. The dispatch methods
 * record the new stage in state before they notify segments, and activity callbacks go to every
 * manager in the listeners map.
 */
package com.sybezo.segment.manager

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.sybezo.segment.controller.Storable
import app.segment.controllerstate.ListItem2
import java.util.LinkedList

abstract class SegmentViewHolder(
    private val context: Context,
    private val layoutInflater: LayoutInflater,
    parentView: ViewGroup?
) : LifecycleOwner {

    /**
     * The outer owner and the observer registered on it are set together by attachLifecycle and
     * cleared together by detachLifecycle.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleObserver: LifecycleObserver? = null
    var controller: ListItem2? = null
        private set
    private var isAttached: Boolean = false
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val segments: MutableList<SegmentLifecycleListener> = LinkedList()
    /**
     * Last stage entered through create or a dispatch method; starts as FRESH.
     */
    private var state: SegmentViewState = SegmentViewState.FRESH
    /**
     * LinkedHashMap keeps insertion order, so forwarded activity callbacks reach managers in the
     * order they were added.
     */
    private val listeners = LinkedHashMap<Int, SegmentManager<*>>()
    /**
     * PUBLICATION mode lets the initializer run on several threads at once but keeps only the
     * first result, so createView may be called more than once.
     */
    private val viewLazy: Lazy<View> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        val view = createView(layoutInflater, parentView)
        view.let {
            // Keeps isAttached in step with the window; this runs once for the view that is kept.
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    isAttached = true
                    onViewAttached()
                }

                override fun onViewDetachedFromWindow(view: View) {
                    isAttached = false
                    onViewDetached()
                }
            })
        }
        return@lazy view
    }

    /**
     * Create the view using the parent view and holding the given inflater
     */
    protected abstract fun createView(
        inflater: LayoutInflater,
        parentView: ViewGroup?
    ): View

    fun attachLifecycle(lifecycleOwner: LifecycleOwner?) {
        // Detaching first means a repeated call never leaves the previous owner observed, and
        // passing null only detaches.
        detachLifecycle()
        if (lifecycleOwner == null) return
        this.lifecycleOwner = lifecycleOwner
        this.lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }

            override fun onResume(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            override fun onPause(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }

            override fun onStart(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }

            override fun onStop(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }

        }
        // When the owner is already past CREATED, the lifecycle library replays the missed events
        // to a new observer, so the registry catches up at once.
        this.lifecycleOwner!!.lifecycle.addObserver(this.lifecycleObserver!!)
    }

    fun create(controller: ListItem2) {
        state = SegmentViewState.CREATE
        this.controller = controller
        segments.forEach {
            it.onCreate(null)
        }
        // Runs after every segment has received onCreate, so the hook can read the controller.
        onControllerReady()
    }

    fun getStorable(): Storable? {
        return null
    }


    /**
     * Detach the lifecycle owner from this view holder
     */
    fun detachLifecycle() {
        // The safe call ends the chain when no owner is attached, so the !! is evaluated only when
        // attachLifecycle has set an observer.
        this.lifecycleOwner?.lifecycle?.removeObserver(this.lifecycleObserver!!)
        this.lifecycleOwner = null
        this.lifecycleObserver = null
    }

    /**
     * The JvmName keeps this generic getter from clashing with the JVM getter of the controller
     * property.
     */
    @JvmName("getTypedController")
    fun <T : ListItem2> getController(): T {
        // T is erased, so the cast is unchecked and a type mismatch shows up only where the caller
        // uses the result.
        return controller as T
    }

    fun getLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
    fun getLifecycleRegistry(): LifecycleRegistry {
        return lifecycleRegistry
    }

    fun getView(): View {
        // The first access calls createView and registers the attach listener; later calls return
        // the same view.
        return viewLazy.value
    }

    open fun hasActiveSegments(): Boolean {
        segments.forEach {
            // Returns at the first active segment; with no segments the result is false.
            if (it.isActive) return true
        }
        return false
    }

    /**
     * Called once the controller is assigned
     */
    protected abstract fun onControllerReady()

    /**
     * Delegate this call in activity to this controller to forward the call
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each registered manager receives the result, in insertion order.
        listeners.values.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Delegate this call in activity to this controller to forward the call
     */
    fun onConfigurationChanged(newConfig: Configuration?) {
        listeners.values.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    /**
     * View holder is attached to the window
     */
    protected fun onViewAttached() {

    }

    /**
     * View holder is detached from the window
     */
    protected fun onViewDetached() {

    }

    /**
     * Delegate this call in activity to this controller to forward the call
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>, grantResults: IntArray?
    ) {
        listeners.values.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Delegate this call in activity to this controller to forward the call
     */
    fun dispatchStart() {
        state = SegmentViewState.START
        segments.forEach {
            it.onStart()
        }
    }

    fun dispatchStop() {
        state = SegmentViewState.STOP
        segments.forEach {
            it.onStop()
        }
    }

    fun dispatchPause() {
        state = SegmentViewState.PAUSE
        segments.forEach {
            it.onPause()
        }
    }

    fun dispatchResume() {
        state = SegmentViewState.RESUME
        segments.forEach {
            it.onResume()
        }
    }

    /**
     * Lets code in the same module set the attached flag directly, without the window listener.
     */
    internal fun setAttached(attach: Boolean) {
        isAttached = attach
    }

    fun dispatchDestroy() {
        // The state changes before any segment is notified.
        state = SegmentViewState.DESTROY
        segments.forEach {
            it.onDestroy()
        }
        // Called only after every segment has received onDestroy.
        onDestroyed()
    }

    /**
     * View holder has got destroyed now
     */
    protected abstract fun onDestroyed()

    /**
     * Stages that create and the dispatch methods record in state.
     */
    enum class SegmentViewState {
        FRESH, CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    companion object

}
