/*
 * Wraps another SSLSocketFactory and passes every socket it creates through patchForTls12, so
 * TLSv1.2 is added to whatever protocols the delegate enabled. Cipher-suite queries go straight to
 * the delegate, unchanged. All five createSocket overloads run the same steps in order: the
 * delegate opens or layers the socket, then the protocol list is extended, then the socket is
 * returned. This works because an SSLSocket does not begin its handshake until it is first used,
 * so the extra protocol is in place before negotiation.
 */
package com.calvodex.sdp.msp.rest

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import okhttp3.TlsVersion

class SocketFactoryForTls1point2
/**
 * Wraps an SSLSocketFactory so that the sockets it creates have TLSv1.2 enabled.
 *
 * @param delegate SSLSocketFactory to delegate to.
 */(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    /**
     * Adds TLSv1.2 to the enabled protocols of an SSL socket.
     *
     * @param socket socket to patch
     *
     * @return patched socket
     */
    private fun patchForTls12(socket: Socket): Socket {
        // A non-SSL socket from the delegate fails this safe cast and is returned untouched.
        val sslSocket = socket as? SSLSocket
        if (sslSocket != null) {
            // The list is extended, not replaced, so protocols the delegate enabled stay on.
            // setEnabledProtocols throws IllegalArgumentException if the platform does not support
            // a named protocol.
            sslSocket.enabledProtocols =
                sslSocket.enabledProtocols + TlsVersion.TLS_1_2.javaName
            return sslSocket
        }
        return socket
    }

    // Only protocols are patched; the delegate's cipher-suite lists are passed through as is.
    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return patchForTls12(
            delegate.createSocket(
                s, host,
                port, autoClose
            )
        )
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return patchForTls12(delegate.createSocket(host, port))
    }

    // The local address and port overloads bind the client side before connecting; the patch is
    // the same.
    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(
        host: String, port: Int, localHost: InetAddress,
        localPort: Int
    ): Socket {
        return patchForTls12(
            delegate.createSocket(
                host, port, localHost,
                localPort
            )
        )
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return patchForTls12(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(
        address: InetAddress, port: Int,
        localAddress: InetAddress, localPort: Int
    ): Socket {
        return patchForTls12(
            delegate.createSocket(
                address, port, localAddress,
                localPort
            )
        )
    }
}
