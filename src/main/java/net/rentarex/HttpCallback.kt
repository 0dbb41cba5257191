/*
 * Generic callback that receives either a response of type T or an HttpException.
 */
package net.rentarex

import com.dravenix.netkit.exception.HttpException

interface HttpCallback<T> {
    fun onSuccess(response: T)
    fun onError(e: HttpException)
}
