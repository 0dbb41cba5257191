/*
 * Version built from int components, read from a count-prefixed binary header and checked against
 * a fixed current version.
 */
package metadata

import java.io.DataInputStream
import java.io.InputStream
import versioning.BaseVersion

class VersionNumbers(vararg numbers : Int) : BaseVersion(*numbers){

    companion object {
        @JvmField
        val currentVersion = VersionNumbers(1,0,7)

        @JvmField
        val emptyVersion = VersionNumbers()

        // Reads a count followed by that many version components.
        fun read(stream: InputStream) : VersionNumbers {
            val data = DataInputStream(stream)
            // A count of zero or less gives an empty range, so no components are read and an empty
            // version results.
            val range = 1..data.readInt()
            val arr = range.map { data.readInt() }
            return VersionNumbers(*arr.toIntArray())
        }
    }

    fun isCompatibleWithCurrent() = isCompatibleWith(currentVersion)
}
