/*
 * Ad request setup: tag URI, optional VAST XML, VMAP flag and custom offsets.
 */
package `in`.slike.player.v3.ads

import java.util.ArrayList

data class ImaAdConfigData(val adTagUri: String, val vastXml: String = "", val isVmap: Boolean = false, val list: ArrayList<CustomImaAdData<String>>? = null)
