/*
 * Callback interface that the proxy server passes on to every connection task.
 */
package com.garrolin.router.accelerate.bioproxy

interface ProxyListener {
    fun onConnectHost(host: String?)
}
