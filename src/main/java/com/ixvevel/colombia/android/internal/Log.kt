/*
 * Process-wide logger gated by a level set through setInternalLogLevel. Until that call the level
 * is NOT_SET, which suppresses all Android log output. Internal messages are prefixed with the
 * calling frame's file and method name. Throwables passed to the three-argument internal also go
 * to an optional RemoteLogger.
 */
package com.ixvevel.colombia.android.internal

object Log {
    private var logLevel = INTERNAL_LOG_LEVEL.NOT_SET
    private var remoteLogger:RemoteLogger? = null
    /**
     * NOT_SET and NONE share value 0, so both fall below DEBUG (1) and INTERNAL (2) in the >=
     * checks and silence local output.
     */
    enum class INTERNAL_LOG_LEVEL(val value: Int) {
        /**
         * Not Set Value
         */
        NOT_SET(0),
        /**
         * Do not log anything
         */
        NONE(0),
        /**
         * A debug log message.
         */
        DEBUG (1),
        /**
         * Internal log messages, including debug ones.
         */
        INTERNAL (2)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String) {
        if (logLevel.value >= INTERNAL_LOG_LEVEL.DEBUG.value) {
            android.util.Log.d(tag, msg)
        }
    }

    /**
     * At DEBUG the throwable is dropped and only msg is written; at INTERNAL the call goes through
     * internal, which also forwards the throwable remotely.
     */
    @JvmStatic
    fun debug(tag: String?, msg:String, tr: Throwable?) {
        when(logLevel){
            INTERNAL_LOG_LEVEL.DEBUG -> {
                debug(tag, msg)
            }
            INTERNAL_LOG_LEVEL.INTERNAL -> {
                internal(tag, msg, tr)
            }
            else -> {
                //do nothing
            }
        }
    }

    @JvmStatic
    fun internal(msg: String){
        internal("com.ixvevel.colombia.android.internal.Log", msg)
    }

    @JvmStatic
    fun setInternalLogLevel(ill: INTERNAL_LOG_LEVEL){
        logLevel = ill
    }

    @JvmStatic
    fun setRemoteLogger(remoteLogger: RemoteLogger?) {
        Log.remoteLogger = remoteLogger
    }

    @JvmStatic
    fun internal(tag: String?, msg: String){
        if (logLevel.value >= INTERNAL_LOG_LEVEL.INTERNAL.value) {
            // Index 1 of a fresh stack trace is the frame that called this method, and its file
            // and method name prefix the message.
            val stack: StackTraceElement = Throwable().stackTrace[1]

            android.util.Log.v(tag, stack.fileName + ": " + stack.methodName + " " + msg)
        }
    }

    @JvmStatic
    fun internal(tag: String?, msg: String, tr: Throwable?){
        if (logLevel.value >= INTERNAL_LOG_LEVEL.INTERNAL.value) {
            val stack: StackTraceElement = Throwable().stackTrace[1]

            android.util.Log.e(tag, stack.fileName + ": " + stack.methodName + " " + msg, tr)

        }

        // The throwable reaches the remote logger whatever the level, as long as one has been set.
        if (tr != null){
            remoteLogger?.logException(tr)
        }
    }
}
