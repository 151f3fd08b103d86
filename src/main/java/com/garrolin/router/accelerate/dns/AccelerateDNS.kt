/*
 * Runs one local DNS service per implementing object: startProcesses builds the service, stores it
 * under the caller, and binds it to the loopback address, while killProcesses removes and shuts
 * down that caller's service.
 */
package com.garrolin.router.accelerate.dns

import android.net.VpnService
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope

object AccelerateDNS {

    interface Interface {

        suspend fun startProcesses(
            vpnServer: VpnService,
            dnsServer: String,
            enableIp: MutableList<Subnet.Immutable>?,
            disableIp: MutableList<Subnet.Immutable>?,
            discardIp: MutableList<Subnet.Immutable>?,
            enableDomain: MutableList<String>?,
            disableDomain: MutableList<String>?,
            discardDomain: MutableList<String>?,
            block: (DatagramSocket) -> Unit,
        ) {
            val server = AccelerateDnsService(
                vpnServer,
                dnsServer,
                enableIp,
                disableIp,
                discardIp,
                enableDomain,
                disableDomain,
                discardDomain
            )
            // Storing the service before starting it lets a later killProcesses from the same
            // object find it; a second start from the same object replaces the stored entry.
            servers[this] = server
            val address = InetSocketAddress(LOCAL_DNS_IP, LOCAL_DNS_PORT)
            server.start(address, block)
        }

        fun killProcesses(scope: CoroutineScope) {
            // When nothing is stored for this object, remove returns null and no shutdown runs.
            servers.remove(this)?.shutdown(scope)
        }

    }

    /**
     * Weak keys let an implementing object be collected without an explicit killProcesses.
     */
    private val servers = WeakHashMap<Interface, AccelerateDnsService>()
    const val LOCAL_DNS_IP = "127.0.0.1"

    /**
     * Evaluated once when the object initializes, so every service started afterwards uses this
     * same port.
     */
    val LOCAL_DNS_PORT = UdpSocksUtil.getAvailablePort(LOCAL_DNS_IP, 4321)

}
