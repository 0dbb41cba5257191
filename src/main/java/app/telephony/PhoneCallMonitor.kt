/*
 * Watches the device's call state and maps it to two abstract hooks: ringing or off-hook calls
 * onCallActive, and idle calls onCallEnded. The constructor creates a TelephonyCallback on Android
 * S and later, or a legacy PhoneStateListener on older releases. startListening registers
 * whichever one exists with the TelephonyManager, and stopListening removes it, so the two should
 * be called as a pair.
 */
package app.telephony

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import com.ixvevel.colombia.android.internal.Log

public abstract class PhoneCallMonitor() {
    @JvmField
    var phoneStateListener: PhoneStateListener? = null
    @JvmField
    var telephonyCallback: TelephonyCallback? = null

    init {
        // Only one of the two fields is set, chosen by the SDK level at construction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    handleCallState(state)
                }
            }
        } else {
            phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    handleCallState(state)
                    super.onCallStateChanged(state, incomingNumber)
                }
            }
        }
    }

    abstract fun onCallActive()
    abstract fun onCallEnded()

    fun startListening(context: Context) {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && telephonyCallback != null) {
                // Callbacks run on the context's main executor.
                tm.registerTelephonyCallback(context.mainExecutor, telephonyCallback!!)
            } else {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (e: Exception) {
            // Any exception during registration is logged and not rethrown.
            Log.internal("Col:aos:7.3.0", "", e)
        }
    }

    fun handleCallState(state: Int) {
        // Any other state value is ignored.
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> onCallEnded()
            TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> onCallActive()
        }
    }

    fun stopListening(context: Context) {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && telephonyCallback != null) {
                tm.unregisterTelephonyCallback(telephonyCallback!!)
            } else {
                // LISTEN_NONE ends the legacy listener's subscription.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        } catch (e: Exception) {
            Log.internal("Col:aos:7.3.0", "", e)
        }
    }
}
