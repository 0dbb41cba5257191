/*
 * Cleans a server certificate chain by delegating to the platform X509TrustManagerExtensions,
 * which validates the chain for a hostname against the wrapped trust manager and returns the chain
 * it validated. build returns null when the extension cannot wrap the given trust manager.
 */
package app.net

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import n9.c_2

class AndroidCertificateChainCleaner(
    private val trustManager: X509TrustManager,
    private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : c_2() {

    @Throws(SSLPeerUnverifiedException::class)
    override fun a(chain: List<Certificate>, hostname: String): List<Certificate> {
        try {
            // The cast assumes every certificate in the chain is an X509Certificate, and "RSA" is
            // passed as the auth type argument.
            return x509TrustManagerExtensions.checkServerTrusted(
                (chain as List<X509Certificate>).toTypedArray(),
                "RSA",
                hostname
            )
        } catch (ce: CertificateException) {
            // A validation failure is rethrown as the declared SSLPeerUnverifiedException, with
            // the original exception kept as its cause.
            val e = SSLPeerUnverifiedException(ce.message)
            e.initCause(ce)
            throw e
        }
    }

    /**
     * Equality and hashCode both rely on the reference identity of trustManager. Two cleaners over
     * the same manager are therefore equal and hash alike, whatever their extension instances.
     */
    override fun equals(other: Any?): Boolean {
        return other is AndroidCertificateChainCleaner &&
                other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }

    companion object CertificateChainCleanerFactory {
        fun build(trustManager: X509TrustManager): AndroidCertificateChainCleaner? {
            // The X509TrustManagerExtensions constructor throws IllegalArgumentException for a
            // trust manager it cannot wrap, and that case becomes null.
            val trustManagerExtension = try {
                X509TrustManagerExtensions(trustManager)
            } catch (iae: IllegalArgumentException) {
                // Not supported.
                null
            }

            return trustManagerExtension?.let {
                AndroidCertificateChainCleaner(trustManager, it)
            }
        }
    }
}
