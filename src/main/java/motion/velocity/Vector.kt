/*
 * Fixed-length float vector that starts zero-filled. dot loops over this vector's length, so the
 * argument needs at least as many components. The magnitude of (3, 4) is sqrt(25) = 5.
 */
package motion.velocity

import kotlin.math.sqrt

internal class Vector(private val length: Int) {
    private val components = Array(length) { 0f }

    fun getComponent(i: Int): Float = components[i]

    fun setComponent(i: Int, value: Float) {
        components[i] = value
    }

    val magnitude: Float
        get() = sqrt(dot(this))

    fun dot(a: Vector): Float {
        var result = 0f
        for (i in 0 until length) {
            result += getComponent(i) * a.getComponent(i)
        }
        return result
    }

}
