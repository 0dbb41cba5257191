package app.segment.controllerstate

import com.sybezo.segment.controller.Storable

/**
 * A controller of one list item or segment: its id and view type, and the lifecycle calls that
 * ItemControllerWrapper and the segment view holders pass on to it.
 */
interface ListItem2 {
    fun getId(): Long

    fun getType(): Int

    fun restoreState(state: Storable?)

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}
