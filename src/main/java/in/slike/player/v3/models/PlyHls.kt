/*
 * Plain mutable holder whose fields are all nullable except u, which defaults to empty.
 */
package `in`.slike.player.v3.models

class PlyHls {
    var u: String = ""
    var vfl: List<String>? = null
    var sd: List<Int>? = null
    var tc: Int? = null
    var type: Int? = null
    var ver: Int? = null
}
