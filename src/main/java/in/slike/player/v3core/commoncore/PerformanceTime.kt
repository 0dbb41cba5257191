/*
 * Holds string key constants in a companion object. Several differ only in letter case, so they
 * are distinct values.
 */
package `in`.slike.player.v3core.commoncore

class PerformanceTime {
    companion object {
        const val PFM = "PFM"
        const val pfm = "pfm"
        const val PFa = "PFa"
        const val pfa = "pfa"
        const val pfM = "pfM"
        const val pfc = "pfc"
        const val uar = "uar"
    }
}
