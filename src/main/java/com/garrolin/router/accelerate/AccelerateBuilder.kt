/*
 * Configures an Android VpnService tunnel through one wrapped VpnService.Builder. A subclass
 * chooses the route and the per-app rules. The shared methods set the session, MTU, tunnel
 * address, DNS server and any extra addresses. setDNS starts a local DNS handler fed with subnet
 * and domain lists. establish opens the tunnel and keeps its descriptor, and destroy later stops
 * the DNS handler and closes that descriptor in a background coroutine. Every setter must run
 * before establish, because VpnService.Builder only applies settings made before that call.
 */
package com.garrolin.router.accelerate

import android.app.PendingIntent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import com.garrolin.router.accelerate.dns.AccelerateDNS
import com.garrolin.router.accelerate.dns.Subnet
import com.garrolin.router.accelerate.dns.parseNumericAddress
import com.garrolin.router.util.KLog
import java.net.DatagramSocket
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Addresses go to the builder as InetAddress (parseNumericAddress, numeric only, as the String
 * overloads take them). Wraps one VpnService.Builder. Each subclass picks which routes and which apps enter the tunnel,
 * and hands back this builder so calls can be chained.
 */
abstract class AccelerateBuilder(val builder: VpnService.Builder) {
    /**
     * Holds the descriptor from establish so destroy can close it; it is null before establish,
     * after destroy, or when establish returned null.
     */
    private var mParcelFileDescriptor: ParcelFileDescriptor? = null
    /**
     * Set by setDNS so destroy can stop its processes; if setDNS never ran, destroy skips that
     * step.
     */
    private var mLocalDnsService: AccelerateDNS.Interface? = null
    class SmartBuilder(private val vpnService: VpnService) :
        AccelerateBuilder(vpnService.Builder()) {
        override suspend fun setAddress(address: List<Address>?) : AccelerateBuilder  {
            builder.addRoute(parseNumericAddress("198.18.0.0")!!, 15)
            return super.setAddress(address)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        override fun setProcess(process: Process): AccelerateBuilder {
            // Only the listed apps use the tunnel. If the list is null, none are added, and
            // Android then routes every app through it.
            process.enableProcess?.forEach {
                builder.addAllowedApplication(it)
            }
            return this
        }
    }

    class GlobalBuilder(private val vpnService: VpnService) :
        AccelerateBuilder(vpnService.Builder()) {
        override suspend fun setAddress(address: List<Address>?) : AccelerateBuilder  {
            builder.addRoute(parseNumericAddress("0.0.0.0")!!, 0)
            return super.setAddress(address)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        override fun setProcess(process: Process): AccelerateBuilder {
            // Excludes this app so its own traffic bypasses the tunnel. Android rejects mixing
            // allowed and disallowed apps on one builder, which is why each subclass uses only one
            // kind.
            builder.addDisallowedApplication(vpnService.packageName)
            process.disableProcess?.forEach {
                builder.addDisallowedApplication(it)
            }
            return this
        }
    }

    class DomainBuilder(private val vpnService: VpnService) :
        AccelerateBuilder(vpnService.Builder()) {
        override suspend fun setAddress(address: List<Address>?) : AccelerateBuilder  {
            builder.addRoute(parseNumericAddress("198.18.0.0")!!, 15)
            return super.setAddress(address)
        }

        /**
         * Ignores both process lists; only this app is excluded.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        override fun setProcess(process: Process): AccelerateBuilder {
            builder.addDisallowedApplication(vpnService.packageName)
            return this
        }
    }

    class ProcessBuilder(private val vpnService: VpnService) :
        AccelerateBuilder(vpnService.Builder()) {
        override suspend fun setAddress(address: List<Address>?) : AccelerateBuilder  {
            builder.addRoute(parseNumericAddress("0.0.0.0")!!, 0)
            return super.setAddress(address)
        }

        /**
         * Pairs the full IPv4 route with an allow-list, so only the listed apps are captured, but
         * all of their traffic is.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        override fun setProcess(process: Process): AccelerateBuilder {
            KLog.i("加速进程模式", "设置进程：$process")
            process.enableProcess?.forEach {
                KLog.i("加速进程模式", "允许的进程：$it")
                builder.addAllowedApplication(it)
            }
            return this
        }
    }


    fun setStrategy(strategy: Strategy): AccelerateBuilder {
        KLog.i("加速创建", "设置策略：$strategy")
        builder.setSession(strategy.session)
            .setConfigureIntent(strategy.intent)
            .setMtu(strategy.mtu)
            .addAddress(parseNumericAddress(strategy.address)!!, strategy.addressPrefix)
            .addDnsServer(parseNumericAddress(strategy.dns)!!)
        return this
    }

    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun setProcess(process: Process): AccelerateBuilder

    open suspend fun setDNS(
        vpnServer: VpnService,
        dnsServer: String,
        dns: DNS,
        block: (DatagramSocket) -> Unit,
    ): AccelerateBuilder {
        KLog.i("加速创建", "设置DNS：$dnsServer $dns")
        // An anonymous object with no overrides, so it relies on the interface's default methods.
        // It is stored before starting so destroy can reach it.
        val localDns = object: AccelerateDNS.Interface {}
        mLocalDnsService = localDns
        val enableIp =
            dns.enableIp?.filter { it.isNotEmpty() || it.contains("/") }?.mapNotNull { Subnet.fromString(it)?.toImmutable() }?.toMutableList()
        val disableIp =
            dns.disableIp?.filter { it.isNotEmpty() || it.contains("/") }?.mapNotNull { Subnet.fromString(it)?.toImmutable() }?.toMutableList()
        val discardIp =
            dns.discardIp?.filter { it.isNotEmpty() || it.contains("/") }?.mapNotNull { Subnet.fromString(it)?.toImmutable() }?.toMutableList()
        // A null list in DNS arrives here as null, not as an empty list.
        localDns.startProcesses(
            vpnServer,
            dnsServer,
            enableIp,
            disableIp,
            discardIp,
            dns.enableDomain?.toMutableList(),
            dns.disableDomain?.toMutableList(),
            dns.discardDomain?.toMutableList(),
            block
        )
        return this
    }


    open suspend fun setAddress(address: List<Address>?): AccelerateBuilder {
        KLog.i("加速创建", "设置地址：$address")
        // A null list adds nothing; each entry is added next to the address already set by
        // setStrategy.
        address?.forEach {
            builder.addAddress(parseNumericAddress(it.ip)!!, it.prefix)
        }
        return this
    }

    fun establish(): ParcelFileDescriptor? {
        // Android returns null here if the app has not been prepared for VPN use.
        mParcelFileDescriptor = builder.establish()
        return mParcelFileDescriptor
    }

    fun destroy() {
        // Launched in GlobalScope, so destroy returns at once and the cleanup outlives the caller.
        GlobalScope.launch {
            mLocalDnsService?.killProcesses(this)
            mParcelFileDescriptor?.close()
            mParcelFileDescriptor = null
        }
    }

    @Parcelize
    data class Address(val ip: String, val prefix: Int) : Parcelable

    @Parcelize
    data class Strategy(
        val session: String,
        val intent: PendingIntent,
        val mtu: Int = 1500,
        val address: String = "172.19.0.1",
        val addressPrefix: Int = 30,
        val dns: String = "172.19.0.2"
    ) : Parcelable

    /**
     * The IP lists are parsed as subnets in setDNS; the domain lists pass through as mutable
     * copies.
     */
    @Parcelize
    data class DNS(
        val enableIp: List<String>? = null,
        val disableIp: List<String>? = null,
        val discardIp: List<String>? = null,
        val enableDomain: List<String>? = null,
        val disableDomain: List<String>? = null,
        val discardDomain: List<String>? = null
    ) : Parcelable

    /**
     * enableProcess is read by SmartBuilder and ProcessBuilder, and disableProcess only by
     * GlobalBuilder.
     */
    @Parcelize
    data class Process(
        val enableProcess: List<String>? = null,
        val disableProcess: List<String>? = null,
    ) : Parcelable
}
