/*
 * Resolves domain entries to IP address strings in parallel and merges all results into one
 * collection without duplicates. The first toIps takes "host:port" entries, looks each host up
 * with the system resolver and puts the port back on every address found. The second toIps builds
 * a DnsManager aimed at one DNS server on DNS_PORT and runs getIpsFromDomain for each usable entry
 * on a pool of CPU cores times 20 threads. It blocks until every lookup finishes. getIpsFromDomain
 * returns IP literals and IP/suffix entries unchanged and records failed lookups in the caller's
 * shared timeOutDomains list.
 */
package com.garrolin.router.accelerate.dns

import com.blankj.utilcode.util.RegexUtils
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.Resolver
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import java.net.InetAddress
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

object DomainToIps {
    const val DNS_PORT = 5312

    fun toIps(domainList: List<String>): Set<String> {
        val ipList = mutableSetOf<String>()

        runBlocking {
            domainList.map {
                GlobalScope.async {
                    val domain = it.split(":")[0]
                    val port = it.split(":")[1]
                    try {
                        InetAddress.getAllByName(domain)
                            .map { address -> address.hostAddress + ":" + port }
                    } catch (e: Throwable) {
                        // A failed lookup adds nothing, so one bad domain does not stop the
                        // others.
                        listOf<String>()
                    }
                }
            }.awaitAll().forEach { list ->
                ipList.addAll(list)
            }
        }
        return ipList
    }

    fun toIps(
        dnsServer: String,
        list: List<String>,
        timeOutDomains: MutableList<String>
    ): List<String> {
        val ipList = mutableSetOf<String>()
        val startTime = System.currentTimeMillis()
        runBlocking {
            val dnsResolver = ArrayList<IResolver>()
            dnsResolver.add(Resolver(InetAddress.getByName(dnsServer), 0.5f,
                DNS_PORT
            ))
            val dnsNetwork = NetworkInfo.normal
            val dnsManager = DnsManager(dnsNetwork, dnsResolver.toTypedArray())
            // ExecutorService
            var service = Executors.newFixedThreadPool(DeviceUtil.getCpuCores() * 20)
            val asCoroutineDispatcher = service.asCoroutineDispatcher()
            val results = list.map { item ->
                GlobalScope.async(asCoroutineDispatcher) {
                    // Blank entries, and entries with a wildcard, space or semicolon, yield null
                    // and are not added to timeOutDomains.
                    if (item.isNotEmpty() && !item.trim()
                            .contains("*") && !item.trim()
                            .contains(" ") && !item.trim().contains(";")
                    ) {
                        getIpsFromDomain(dnsManager, item, timeOutDomains)
                    } else {
                        null
                    }
                }
            }.awaitAll()
            results.forEach {
                it?.let {
                    ipList.addAll(it)
                }
            }
            // Closing the dispatcher shuts down the thread pool created for this call.
            asCoroutineDispatcher.close()
        }
        return ipList.toMutableList()
    }


    /**
     * 域名转ip , 可能有多个ip
     */
    fun getIpsFromDomain(
        dnsManager: DnsManager,
        url: String,
        timeOutDomains: MutableList<String>
    ): Set<String> {
        val startTime = System.currentTimeMillis()
        val ips = mutableSetOf<String>()
        if (url.contains("/") && url.length > url.indexOf("/") + 1 && RegexUtils.isIP(
                url.subSequence(
                    0,
                    url.indexOf("/")
                )
            )
        ) {
            ips.add(url)
        } else if (RegexUtils.isIP(url)) {
            ips.add(url)
        } else {
            try {
                val result = dnsManager.query(url.trim())
                ips.addAll(result)
            } catch (e: Exception) {
                KLog.d("url=$url | $e")
                // Any exception from the query adds the untrimmed entry here, and an empty set is
                // returned.
                timeOutDomains.add(url)
                e.printStackTrace()
            }

        }
        return ips
    }
}
