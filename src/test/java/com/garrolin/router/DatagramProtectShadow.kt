package com.garrolin.router

import android.net.VpnService
import java.net.DatagramSocket
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVpnService

/**
 * The host's VpnService.protect for UDP sockets. Robolectric's ShadowVpnService answers
 * protect(Socket) with true but leaves protect(DatagramSocket) to the framework, which needs the
 * Android-only DatagramSocket.getFileDescriptor$. Here, with no tunnel to bypass, it answers the
 * same as for TCP sockets.
 */
@Implements(VpnService::class)
class DatagramProtectShadow : ShadowVpnService() {
    @Implementation
    protected fun protect(socket: DatagramSocket): Boolean = true
}
