/*
 * Wraps a brief result as either a success carrying data or a failure carrying an exception, never
 * both.
 */
package app.brief

import com.sybezo.brief.entity.BriefResponseException

data class BriefResponse<T>(
    val isSuccess: Boolean,
    val data: T?,
    val exception: BriefResponseException?
) {
    companion object {
        fun <T> success(data: T): BriefResponse<T> {
            return BriefResponse(
                isSuccess = true,
                data = data,
                exception = null
            )
        }

        /**
         * T cannot be inferred from the exception argument, so callers give it explicitly or
         * through the expected type.
         */
        fun <T> failure(exception: BriefResponseException): BriefResponse<T> {
            return BriefResponse(isSuccess = false, data = null, exception = exception)
        }
    }
}
