package com.garrolin.router.ssh

/**
 * Outcome of SessionController.connect, called on the controller's worker thread.
 */
interface ConnectionStatusListener {
    fun onConnected()

    fun onDisconnected(msg: String)
}
