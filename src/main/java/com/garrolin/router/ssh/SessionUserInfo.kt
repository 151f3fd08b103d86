package com.garrolin.router.ssh

/**
 * Who to log in as on the router's SSH server.
 */
data class SessionUserInfo(
    val user: String,
    val host: String,
    val password: String,
    val port: Int
)
