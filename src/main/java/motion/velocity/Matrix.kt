/*
 * Float matrix stored as row Vectors that start at zero; getRow returns the live row, not a copy.
 */
package motion.velocity

internal class Matrix(row: Int, col: Int) {

    private val rows: Array<Vector> = Array(row) { Vector(col) }

    fun getValue(row: Int, col: Int): Float = rows[row].getComponent(col)

    fun getRow(row: Int): Vector = rows[row]

    fun setValue(row: Int, col: Int, value: Float) = rows[row].setComponent(col, value)
}
