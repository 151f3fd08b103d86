/*
 * Wraps another SSLSocketFactory so that every socket it creates goes through patch, which limits
 * SSL sockets to the TLS versions in TLS_SUPPORT_VERSION. Each createSocket overload passes its
 * arguments unchanged to the delegate. The cipher-suite queries return the delegate's lists as
 * they are.
 */
package com.garrolin.router.http

import java.net.InetAddress
import java.net.Socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class HttpTLSSocketFactory(val delegate: SSLSocketFactory) : SSLSocketFactory() {

    companion object {
        /**
         * patch assigns this array as the whole enabled-protocol list, so any other protocol the
         * delegate had enabled is turned off. JSSE throws IllegalArgumentException if the platform
         * does not support one of these names.
         */
        private val TLS_SUPPORT_VERSION = arrayOf("TLSv1.1", "TLSv1.2")
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    /**
     * Layers TLS over the already connected socket s. By the SSLSocketFactory contract, autoClose
     * decides whether closing the returned socket also closes s.
     */
    override fun createSocket(
        s: Socket, host: String, port: Int, autoClose: Boolean
    ): Socket {
        return delegate.createSocket(
            s, host, port, autoClose
        ).let { patch(it) }
    }

    override fun createSocket(host: String, port: Int): Socket {
        return delegate.createSocket(host, port).let { patch(it) }
    }

    override fun createSocket(
        host: String, port: Int, localHost: InetAddress, localPort: Int
    ): Socket {
        return delegate.createSocket(
            host, port, localHost, localPort
        ).let { patch(it) }
    }

    override fun createSocket(
        host: InetAddress,
        port: Int
    ): Socket {
        return delegate.createSocket(host, port).let { patch(it) }
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        return delegate.createSocket(
            address,
            port,
            localAddress,
            localPort
        ).let { patch(it) }
    }

    // Restricts SSL sockets to the supported TLS protocol versions.
    private fun patch(s: Socket) = if (s is SSLSocket) {
        // apply returns the same socket after setting its protocols. A socket that is not an
        // SSLSocket is returned untouched.
        s.apply {
            enabledProtocols = TLS_SUPPORT_VERSION
        }
    } else s
}
