/*
 * Holds a fixed disabled flag and four per-thread DecimalFormat slots, exposing only the flag.
 */
@file:JvmName("DecimalFormatCache")

package text.numberformat

import java.text.DecimalFormat

private val enabled = false
private val formatCache: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }

val isEnabled: Boolean get() = enabled
