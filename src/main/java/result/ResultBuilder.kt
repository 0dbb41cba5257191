/*
 * Collects a response's code, result text, success flag and tag through chainable with* methods
 * that each return this same instance. Only the result is exposed through StringResponse's
 * getResult.
 */
package result

import net.rentarex.StringResponse

class ResultBuilder(): StringResponse {

    /**
     * -1 until withCode is called. success starts as false and tag starts as an empty string.
     */
    private var resultCode: Int = -1
    private var result: String? = null
    private var success: Boolean = false
    private var tag: String = ""

    fun withCode(code: Int): ResultBuilder {
        this.resultCode = code
        return this
    }

    override fun getResult(): String? {
        return result
    }

    fun withTag(tag: String): ResultBuilder {
        this.tag = tag
        return this
    }

    fun withResult(result: String?): ResultBuilder {
        setResult(result)
        return this
    }

    fun setResult(result: String?) {
        this.result = result
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun withSuccess(success: Boolean): ResultBuilder {
        setSuccess(success)
        return this
    }
}
