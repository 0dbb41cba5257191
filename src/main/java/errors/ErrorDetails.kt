/*
 * Holds an error code, an optional message and data string, and the exception behind them;
 * equality and hashing cover all four fields.
 */
package errors

class ErrorDetails(private val errorCode: Int, private val errorMessage: String?, private val errorData: String?, val exception : Exception){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ErrorDetails) return false

        if (errorCode != other.errorCode) return false

        if (errorMessage != other.errorMessage) return false

        if (errorData != other.errorData) return false

        if (exception != other.exception) return false

        return true
    }

    /**
     * Folds the fields in the same order equals compares them, using the usual 31 multiplier; a
     * null message or data adds 0.
     */
    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (errorData?.hashCode() ?: 0)
        result = 31 * result + exception.hashCode()
        return result
    }

    override fun toString(): String {
        // Leaves out the exception, so instances that differ only in their exception print alike.
        return "errorCode: ${errorCode}, errorMessage: ${errorMessage}, errorData: $errorData"
    }


}
