package app.result

/**
 * The outcome of a parse or transform: Success with its data (which may itself be null), or
 * Failure with the exception that stopped it.
 */
sealed class Result2<out T> {

    class Success<out T>(private val data: T) : Result2<T>() {
        override fun isSuccessful(): Boolean = true
        override fun getData(): T? = data
        override fun getException(): Exception? = null
    }

    class Failure(private val exception: Exception) : Result2<Nothing>() {
        override fun isSuccessful(): Boolean = false
        override fun getData(): Nothing? = null
        override fun getException(): Exception? = exception
    }

    abstract fun isSuccessful(): Boolean

    abstract fun getData(): T?

    abstract fun getException(): Exception?
}
