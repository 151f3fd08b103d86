package com.garrolin.router.accelerate.dns

import android.net.VpnService
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type

/**
 * AccelerateDnsService 用的两种解析：本机网络的系统解析，和经指定 DNS 服务器的解析
 */
object DnsResolverCompat {
    private const val TIMEOUT = 500
    private const val PACKET_SIZE = 1500

    /**
     * 用系统解析器解析。本应用自己的流量不进隧道（各 Builder 只放行选定的应用或排除了本应用），
     * 所以这里走的是当前的实际网络。
     */
    suspend fun resolveOnActiveNetwork(host: String): Array<InetAddress> =
        withContext(Dispatchers.IO) {
            InetAddress.getAllByName(host)
        }

    /**
     * 向 dnsServer:port 发一个 A 记录查询，返回应答里的 IPv4 地址。
     * 套接字经 vpnService.protect 保护，查询不会被自己的隧道截走。
     * The settings dns.server and dns.port, when set, replace the server (runs point it at this machine).
     */
    suspend fun resolveModainToIps(
        vpnService: VpnService,
        host: String,
        dnsServer: String,
        port: Int
    ): Array<InetAddress> = withContext(Dispatchers.IO) {
        val query = Message.newQuery(Record.newRecord(Name.fromString(host, Name.root), Type.A, DClass.IN))
        val request = query.toWire()
        DatagramSocket().use { socket ->
            vpnService.protect(socket)
            // Bounds each receive, so a silent server ends in SocketTimeoutException.
            socket.soTimeout = TIMEOUT
            socket.send(DatagramPacket(request, request.size, InetAddress.getByName(System.getProperty("dns.server") ?: dnsServer),
                System.getProperty("dns.port")?.toInt() ?: port))
            val packet = DatagramPacket(ByteArray(PACKET_SIZE), PACKET_SIZE)
            var response: Message
            // Replies to other queries (a different id) are skipped.
            do {
                socket.receive(packet)
                response = Message(packet.data.copyOf(packet.length))
            } while (response.header.id != query.header.id)
            response.getSection(Section.ANSWER).filterIsInstance<ARecord>().map { it.address }.toTypedArray()
        }
    }
}
