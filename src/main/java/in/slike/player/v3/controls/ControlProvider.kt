/*
 * Supplies a layout id and builds the ShortsControl for a controller view.
 */
package `in`.slike.player.v3.controls

import android.view.ViewGroup
import `in`.slike.player.v3.SLPlayer

interface ControlProvider {

    val layout:Int

    fun getControls(controllerView:ViewGroup,player:SLPlayer): ShortsControl

}
