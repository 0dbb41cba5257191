/*
 * Success carries data with a null exception, and Failure carries the reverse.
 */
package com.ixvevel.etimes.common.model

sealed class DataResult<T>(val isSuccessful: Boolean, val data: T?, val exception: Exception?) {
    class Success<T>(private val content: T) : DataResult<T>(true, content, null)
    class Failure<T>(private val excep: Exception) : DataResult<T>(false, null, excep)
}
