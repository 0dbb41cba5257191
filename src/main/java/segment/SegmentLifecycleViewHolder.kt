/*
 * Adapts a SegmentViewHolder into a RecyclerView row that owns its own Lifecycle and drives a
 * bound ItemControllerWrapper through start, resume, pause and detach. Lifecycle events and
 * bindController feed two flags, started and inFocus. Their setters act only on a change and then
 * call controller helpers, which check the controller's current state before each transition. The
 * attached flag gates every observer callback, so events that arrive before bindController or
 * after unbind leave the controller alone.
 */
package segment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.sybezo.segment.controller.common.ItemControllerWrapper
import com.sybezo.segment.manager.SegmentViewHolder

open class SegmentLifecycleViewHolder(private val viewHolder: SegmentViewHolder) :
    RecyclerView.ViewHolder(viewHolder.getView()), LifecycleOwner {

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
    /**
     * Created with this holder as owner; the init block below needs it already set when it adds
     * the observer.
     */
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)


    private var controller: ItemControllerWrapper? = null
    private var inFocus = false
    private var started = false
    private var attached = false
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    init {
        viewHolder.attachLifecycle(this)
        registerLifecycleObserver()
    }


    /**
     * Rebinding an attached holder first unbinds the old controller, so only one controller is
     * driven at a time. For example, binding while the lifecycle is RESUMED starts a controller in
     * CREATE or STOP and then resumes it.
     */
    fun bindController(controller: ItemControllerWrapper) {
        if (attached) {
            unbind()
        }
        this.controller = controller
        syncWithLifecycleState()
        if (lifecycleObserver == null) {
            registerLifecycleObserver()
        }
        attached = true
    }

    private fun syncWithLifecycleState() {
        val state = lifecycle.currentState
        // The view holder is created for the new controller before any start or resume is
        // attempted.
        viewHolder.create(controller!!.getController())

        when (state) {
            Lifecycle.State.RESUMED -> {
                setStarted(true)
                setInFocus(true)
            }
            Lifecycle.State.STARTED -> {
                setStarted(true)
            }
            else -> {
            }
        }
    }

    private fun registerLifecycleObserver() {
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {
                if (attached) {
                    onStart(owner)
                    setInFocus(true)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                if (attached) {
                    setInFocus(false)
                }
            }

            // Destroy runs the stop path, which pauses and detaches, then unbinds and releases the
            // view holder.
            override fun onDestroy(owner: LifecycleOwner) {
                if (attached) {
                    onStop(owner)
                    unbind()
                }

            }

            override fun onStart(owner: LifecycleOwner) {
                if (attached) {
                    setStarted(true)
                }
            }

            // Stop first drops focus, so a resumed controller is paused before it is detached.
            override fun onStop(owner: LifecycleOwner) {
                if (attached) {
                    onPause(owner)
                    setStarted(false)
                }
            }
        }
        lifecycle.addObserver(lifecycleObserver!!)
    }

    private fun attachController() {
        when (controller?.state) {
            ItemControllerWrapper.State.STOP, ItemControllerWrapper.State.CREATE -> {
                controller!!.start(this)
            }
            else -> {
            }
        }
    }

    /**
     * Pausing first covers a controller in RESUME, since detach is called only from START or
     * PAUSE.
     */
    private fun detachController() {
        pauseController()
        when (controller?.state) {
            ItemControllerWrapper.State.START, ItemControllerWrapper.State.PAUSE -> {
                controller!!.detach(this)
            }
            else -> {

            }
        }
    }

    private fun releaseViewHolder() {
        viewHolder.dispatchDestroy()
    }

    private fun setInFocus(isInFocus: Boolean) {
        // Repeating the current value is ignored, so duplicate resume or pause events do not call
        // the controller twice.
        if (inFocus == isInFocus) return
        inFocus = isInFocus
        if (inFocus) {
            resumeController()
        } else {
            pauseController()
        }
    }

    private fun setStarted(isStarted: Boolean) {
        if (started == isStarted) return
        started = isStarted
        if (started) {
            attachController()
        } else {
            detachController()
        }
    }

    protected open fun onResumeHook() {}

    protected open fun pauseController() {
        when (controller?.state) {
            ItemControllerWrapper.State.RESUME -> {
                controller!!.pause()
            }
            else -> {
            }
        }
    }

    protected open fun resumeController() {
        when (controller?.state) {
            ItemControllerWrapper.State.START, ItemControllerWrapper.State.RESUME, ItemControllerWrapper.State.PAUSE -> {
                controller!!.resume()
            }
            else -> {
            }
        }
    }

    /**
     * Outer resume entry point: restarts the controller only if started, and resumes it only while
     * in focus.
     */
    fun onResume() {
        onResumeHook()
        if (started) {
            attachController()
            if (inFocus) {
                resumeController()
            }
        }
    }

    protected open fun onPauseHook() {}

    fun onPause() {
        detachController()
        onPauseHook()
    }

    /**
     * The attached guard makes a second unbind a no-op, and the flags are reset so the next bind
     * starts from scratch.
     */
    fun unbind() {
        if (!attached) return
        releaseViewHolder()
        onPause()
        controller = null
        inFocus = false
        started = false
        attached = false
    }
}
