package com.garrolin.router.accelerate.dns

import android.net.VpnService
import com.blankj.utilcode.util.RegexUtils
import com.garrolin.router.util.KLog
import java.io.IOException
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import java.nio.channels.SelectionKey
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Record
import org.xbill.DNS.Section

/**
 * describe:处理Dns权威排查解析
 * 如启用防DNS污染服务，可替换 DnsResolverCompat 内权威DNS解析
 */
class AccelerateDnsService(
    private val vpnServer: VpnService,
    private val dnsServer: String,
    private val enableIp: MutableList<Subnet.Immutable>?,// ip白名单
    private val disableIp: MutableList<Subnet.Immutable>?,// ip黑名单
    private val discardIp: MutableList<Subnet.Immutable>?,// ip丢弃名单
    private val enableDomain: MutableList<String>?,//域名白名单
    private val disableDomain: MutableList<String>?,// 域名黑名单
    private val discardDomain: MutableList<String>?,// 域名丢弃名单
) : CoroutineScope {
    companion object {
        private const val TAG = "AccelerateDnsService"

        /**
         * Caps each incoming DNS datagram at 512 bytes; DatagramChannel.receive silently drops any
         * bytes that do not fit, and a truncated query then fails to parse in resolve.
         */
        private const val UDP_PACKET_SIZE = 512
        /**
         * TTL in seconds for every answer record built by cookDnsResponse.
         */
        private const val TTL = 120L
        /**
         * Milliseconds given to withTimeout, applied separately to the primary lookup and to the
         * backup lookup.
         */
        private const val TIMEOUT = 500L

        const val XY_DOMAIN: String = "garrolin.com"
        /**
         * Guarded by synchronizing on the map itself, in both ipToRouterIp and resetRouterList.
         */
        val wildcardIps = mutableMapOf<String, String>()//原IP -> 路由IP（198.18.0.0/15）
        /**
         * Starts at 1 and only changes while the wildcardIps lock is held.
         */
        var routerIndex: Int = 1 //转路由IP递增index
    }

    /**
     * The SupervisorJob keeps one failing packet coroutine from cancelling the others; the handler
     * logs only the message of an IOException and the full throwable otherwise.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + CoroutineExceptionHandler { _, th ->
        when (th) {
            is IOException -> th.message?.let {
                KLog.d(TAG, it)
            }
            else -> {
                th.printLog()
            }
        }
    }

    private val monitor = ChannelMonitor()

    /**
     * 开启UDP通道解析dns
     */
    suspend fun start(bindAddress: SocketAddress, cacheSocket: (s: DatagramSocket) -> Unit) {
        val channel = withContext(Dispatchers.IO) {
            DatagramChannel.open()
        }
        // Clears mappings left over from an earlier session before any packet can be handled.
        resetRouterList()
        // In non-blocking mode, receive and send in handlePacket return at once instead of
        // blocking the callback that reads and writes the channel.
        channel.configureBlocking(false)
        // A bind failure is logged and thrown to the caller, so no unbound channel is registered.
        try {
            KLog.d("DNS解析", "开启UDP通道${bindAddress}")
            channel.socket().bind(bindAddress)
            cacheSocket(channel.socket())
        }catch (e:Exception){
            KLog.d("DNS解析", "开启UDP通道${bindAddress}——失败:${e}")
            e.printStackTrace();
            channel.close()
            throw e
        }

        // Each time the channel becomes readable, handlePacket consumes exactly one datagram.
        monitor.register(channel, SelectionKey.OP_READ) {
            handlePacket(channel)
        }
    }

    private fun handlePacket(channel: DatagramChannel) {
        val bufferIn = ByteBuffer.allocateDirect(UDP_PACKET_SIZE)
        // In non-blocking mode receive returns null when no datagram is waiting, so this callback
        // must run only when the channel is readable.
        val sourceAddress = channel.receive(bufferIn)!!

        // Flipping moves the buffer from writing to reading, so Message parses from position 0 up
        // to the received length.
        bufferIn.flip()
        launch {
            val bufferOut = resolve(bufferIn) ?: return@launch
            // A non-blocking send returns 0 when the socket buffer is full; the loop waits for
            // OP_WRITE and retries until the whole reply is sent.
            while (channel.send(bufferOut, sourceAddress) <= 0) {
                monitor.wait(channel, SelectionKey.OP_WRITE)
            }
        }
    }

    /**
     * Returns null only when the bytes are not a DNS message, in which case no reply is sent;
     * every later failure yields a SERVFAIL reply that echoes the question.
     */
    private suspend fun resolve(bufferIn: ByteBuffer): ByteBuffer? {
        val message = try {
            Message(bufferIn)
        } catch (e: IOException) {
            KLog.d("DNS解析", "数据包Message失败：$e")
            return null
        }
        // 添加空异常处理
        return supervisorScope {
            try {
                val question = message.question
                //todo  DNS 查询格式错误和查询 DNS Class 不是 1 的 IP 的查询（例如 0 和 2 等）

                //检测当前域名是否在域名黑名单里面
                val hostName = question.name.canonicalize().toString(true)

                if (isMatchHost(hostName, discardDomain)) {
                    KLog.d("DNS解析", "域名黑名单拦截：$hostName")
                    return@supervisorScope blackResolve(message)
                }
                var resRecord = try {
                    // Whitelisted names go to dnsServer on port 5312, under the rewritten name
                    // when the entry has an anti-pollution suffix; all other names use the active
                    // network's resolver. A timeout throws and falls through to the backup.
                    val ret = isMatchWhite(hostName, enableDomain)
                    withTimeout(AccelerateDnsService.TIMEOUT) {
                        if (ret.first) {
                            if (ret.second.isNotEmpty()) {
                                KLog.d("DNS解析", "域名白名单拦截：$hostName 防污染：${ret.second}")
                                ipResolver(ret.second)
                            } else
                                ipResolver(hostName)
                        } else {
                            localResolver(hostName)
                        }
                    }
                } catch (e: Exception) {
                    KLog.d("DNS解析", "域名白名单解析失败：$hostName $e")
                    try {
                        //提供备用DNS解析

                        withTimeout(AccelerateDnsService.TIMEOUT) {
                            ipResolverBack(hostName)
                        }
                    } catch (e: Exception) {
                        KLog.d("DNS解析", "域名白名单备用解析失败：$hostName $e")
                        val response = prepareDnsResponse(message)
                        response.header.setRcode(Rcode.SERVFAIL)
                        return@supervisorScope ByteBuffer.wrap(response.toWire())
                    }
                }


                // A single answer in discardIp turns the whole reply into the loopback answer,
                // even if the other addresses would pass.
                for (item in resRecord) {
                    KLog.d(
                        "DNS解析",
                        "域名：$hostName 解析后的IP：${item.hostAddress}"
                    )
                    //检测解析后的IP在不在IP丢弃名单里头
                    if (isMatchRoute(item.hostAddress, discardIp)) {
                        KLog.d(
                            "DNS解析",
                            "域名：$hostName 解析后的IP黑名单拦截：${item.hostAddress}"
                        )
                        return@supervisorScope blackResolve(message)
                    }
                }

                var pairResolveRecord: MutableList<Inet4Address> = mutableListOf()


                // Only IPv4 answers are kept, so IPv6 results never reach the reply.
                for (it in resRecord.filterIsInstance<Inet4Address>()) {
                    //  检测网站在不在网站白名单里面，命中后转换ip到路由列表网段
                    var item = it
                    // An address is remapped only if the domain is not in disableDomain, does not
                    // contain XY_DOMAIN, the address is not in disableIp, and either the address
                    // is in enableIp or the domain is whitelisted; otherwise it passes unchanged.
                    if (!isMatchHost(hostName, disableDomain)) {
                        if (!hostName.contains(AccelerateDnsService.XY_DOMAIN)) {
                            if (item.hostAddress!=null) {
                                if (!isMatchRoute(
                                        item.hostAddress,
                                        disableIp
                                    )
                                ) {
                                    if (isMatchRoute(
                                            item.hostAddress,
                                            enableIp
                                        ) || isMatchWhite(hostName, enableDomain).first
                                    ) {
                                        //命中dns 白名单 转路由专用dns
                                        val ip =
                                            ipToRouterIp(item.hostAddress)
                                        if (ip.split(".").size == 4) {
                                            // toInt().toByte() keeps the low eight bits, so octet
                                            // 198 becomes byte -58, which has the same bit
                                            // pattern. Passing the host name keeps it on the new
                                            // address without a lookup.
                                            item = Inet4Address.getByAddress(
                                                item.hostName,
                                                ip.split(".")
                                                    .map { it.toInt().toByte() }
                                                    .toByteArray()
                                            ) as Inet4Address
                                        }

                                    }
                                }
                            }


                        }
                    }

                    pairResolveRecord.add(item)
                }

                // An empty list gives a NOERROR reply with no answers.
                cookDnsResponse(message, pairResolveRecord)
            } catch (e: Exception) {
                KLog.d("DNS解析", "解析数据包失败：$e")
                val response = prepareDnsResponse(message)
                response.header.setRcode(Rcode.SERVFAIL)
                ByteBuffer.wrap(response.toWire())
            }
        }
    }

    internal suspend fun localResolver(host: String): Array<InetAddress> {
        return DnsResolverCompat.resolveOnActiveNetwork(host)
    }

    internal suspend fun ipResolver(host: String): Array<InetAddress> {
        return DnsResolverCompat.resolveModainToIps(vpnServer, host, dnsServer, 5312)
    }

    internal suspend fun ipResolverBack(host: String): Array<InetAddress> {
        return DnsResolverCompat.resolveModainToIps(vpnServer, host, "8.8.8.8", 53)
    }

    private suspend fun ipResolverBack114(host: String): Array<InetAddress> {
        return DnsResolverCompat.resolveModainToIps(vpnServer, host, "114.114.114.114", 53)
    }

    /**
     * Prepare empty non-authoritative response
     */
    internal fun prepareDnsResponse(request: Message): Message {
        // Reusing the request ID lets the client match the reply; a new Message has rcode NOERROR
        // unless a caller changes it.
        val response = Message(request.header.id)
        response.header.setFlag(Flags.QR.toInt()) // Response
        if (request.header.getFlag(Flags.RD.toInt())) { // Request recursion
            response.header.setFlag(Flags.RD.toInt())
        }
        // The question is echoed when present, and skipped when it is null.
        request.question?.let { response.addRecord(it, Section.QUESTION) }
        return response
    }

    /**
     * Prepare response with answer records
     */
    internal fun cookDnsResponse(
        request: Message,
        result: Iterable<InetAddress>
    ): ByteBuffer {
        val response = prepareDnsResponse(request)
        // RA is set only on replies that carry answers, not on SERVFAIL replies from
        // prepareDnsResponse alone.
        response.header.setFlag(Flags.RA.toInt()) // Recursion available
        for (add in result) {
            val record: Record = when (add) {
                is Inet4Address -> {
                    ARecord(response.question.name, DClass.IN, TTL, add)
                }
                is Inet6Address -> {
                    AAAARecord(response.question.name, DClass.IN, TTL, add)
                }
                else -> throw IllegalStateException("Unsupported address $add")
            }
            response.addRecord(record, Section.ANSWER)
        }

        val data = ByteBuffer.wrap(response.toWire())
        return data
    }

    /**
     * Prepare response 黑名单记录
     */
    internal fun blackResolve(
        request: Message
    ): ByteBuffer {

        // getByAddress with literal bytes does no lookup; every blocked query is answered with
        // this single loopback A record.
        var item = Inet4Address.getByAddress(
            "black",
            "127.0.0.1".split(".")
                .map { it.toInt().toByte() }
                .toByteArray()
        ) as Inet4Address
        return cookDnsResponse(request, mutableListOf(item))
    }

    /**
     * 匹配这个IP是否在给定的路由网段列表内
     */
    internal fun isMatchRoute(ipAddress: String, lsit: MutableList<Subnet.Immutable>?): Boolean {
        // A null list matches nothing. The address is parsed again for each subnet, and an address
        // that parses to null matches no subnet.
        if (lsit == null) return false
        return lsit.any { routesb ->
            when (val addressSt = parseNumericAddress(ipAddress)) {
                null -> false
                else -> routesb.matches(addressSt.address)
            }
        }
    }

    /**
     * 匹配这个域名是否在白名单内中，在则 second 返回防污染域名（可为空），first 为 false 表示此域名不在白名单内部
     *
     * @param hostName
     * @param list
     */
    internal fun isMatchWhite(
        hostName: String,
        list: MutableList<String>?
    ): Pair<Boolean, String> {
        if(hostName.isEmpty()) return Pair(false, "")
        if (list == null || list.isEmpty()) return Pair(false,"")
        list.forEach {
           if(it==hostName) {
               return Pair(true,"")
           }
            if (it.contains(":")) {
                //防污染ip
                val fj = it.split(":")[0]
                val ip = it.split(":")[1]
                if (fj == hostName || (fj.startsWith("][") && isMatch(fj.replace("][", ""), hostName))) {
                    return Pair(true, ip + "." + hostName)
                }
                // A colon entry that does not match skips the regex check below, so its "]["
                // prefix is handled only in the branch above.
                return@forEach
            }
            if (it.startsWith("][")) {
                if (RegexUtils.isMatch(it.replace("][", ""), hostName))
                    return Pair(true, "")
            }
        }
        return Pair(false, "")
    }

    /**
     * 匹配这个域名是否在黑名单内中
     *
     * @param hostName
     * @param list
     */
    internal fun isMatchHost(
        hostName: String,
        list: MutableList<String>?
    ): Boolean {
        if(hostName.isEmpty()) return false

        if (list == null || list.isEmpty()) return false

        return list.any { host ->
            host == hostName || (host.startsWith("][") && isMatch(
                host.replace(
                    "][",
                    ""
                ), hostName
            ))
        }
    }

    /**
     * 正则匹配
     *
     * @param regex
     * @param input
     * @return
     */
    private fun isMatch(regex: String, input: CharSequence): Boolean {
        // Pattern.matches needs the whole input to match; an invalid pattern throws, and that
        // exception reaches resolve's catch blocks.
        return input.isNotEmpty() && Pattern.matches(regex, input)
    }

    //域名转映射到 （198.18.0.0/15（含 198.19.0.0）1~255:）（198.19.X.0/24（含 198.19.X.255）-1:254）
    internal fun ipToRouterIp(ip: String): String {
        synchronized(wildcardIps) {
            if (wildcardIps.containsKey(ip)) {
                return wildcardIps.getValue(ip)
            } else {
                val i = routerIndex;
                val routerIp = if (i < 256) {
                    "198.18.0.${routerIndex}"
                } else if (i >= 256 && i < 65536) {
                    "198.18.${routerIndex / 256}.${routerIndex % 256}"
                } else {
                    "198.19.${(i - 65536) / 256}.${(i - 65536) % 256}"
                }
                wildcardIps[ip] = routerIp
                routerIndex++;
                KLog.d("DNS解析", "IP：$ip 转路由IP：$routerIp")
                return routerIp
            }
        }
    }

    /**
     * Holds the same lock as ipToRouterIp, so a reset cannot interleave with an allocation.
     */
    private fun resetRouterList() = synchronized(wildcardIps) {
        routerIndex = 1
        wildcardIps.clear()
    }

    /**
     * Cancelling the scope stops in-flight resolve coroutines before the monitor closes. Clearing
     * the shared mapping affects every instance.
     */
    fun shutdown(scope: CoroutineScope) {
        cancel()
        monitor.close(scope)
        resetRouterList()
    }
}
