/*
 * Configures TLS sockets through the android.net.ssl.SSLSockets API. It turns on session tickets,
 * sets ALPN protocols from the given list and reads back the negotiated protocol. The factory
 * builds an instance only when isSupported holds, which is why the NewApi lint warnings are
 * suppressed.
 */
package app.net

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket
import k9.j_2
import okhttp3.Protocol

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : EventInQueueInteractor {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val protocol = sslSocket.applicationProtocol
        // Both an empty string and null from applicationProtocol mean no protocol was negotiated,
        // and both map to null.
        return if (protocol != null && protocol != "") protocol else null
    }

    @SuppressLint("NewApi")
    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            var sslParameters: SSLParameters
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // getSSLParameters returns a copy, so the parameters are modified and then assigned
            // back; edits without the reassignment would not reach the socket.
            sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = j_2.a.b(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
            return
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the platform is rewrapped, so callers only have to
            // handle IOException.
            throw IOException("Android internal error", e)
        }
    }

    override fun isSupported(): Boolean {
        return AndroidSocketAdapterFactory.isSupported()
    }

    internal companion object AndroidSocketAdapterFactory {
        fun buildIfSupported(): EventInQueueInteractor? {
            return if (isSupported()) AndroidSocketAdapter() else null
        }

        fun isSupported(): Boolean {
            // Needs API level 29, where SSLSockets was added, in addition to the j_2.a.h() check.
            return j_2.a.h() && Build.VERSION.SDK_INT >= 29
        }
    }
}
