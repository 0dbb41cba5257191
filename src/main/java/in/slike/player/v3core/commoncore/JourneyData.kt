/*
 * Holds a journey code, the initial query pairs and optional custom pairs.
 */
package `in`.slike.player.v3core.commoncore

import java.util.HashMap

data class JourneyData(var initialData: HashMap<String,String>, var jCode:Int, var hashMap: HashMap<String,String>? = null)
