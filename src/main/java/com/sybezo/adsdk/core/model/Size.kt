/*
 * Immutable width and height pair with value equality from the data class.
 */
package com.sybezo.adsdk.core.model

data class Size(val width: Int, val height: Int)
