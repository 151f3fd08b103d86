/*
 * Runs one daemon thread that owns a Selector. Coroutines queue registrations, and the thread
 * applies them between selects, then calls each ready key's listener, stored as the key's
 * attachment, on itself. wait builds a one-shot readiness on top of register. close stops the
 * loop, then closes every registered channel and the selector once the thread has left it.
 */
package com.garrolin.router.accelerate.dns

import java.io.IOException
import java.nio.channels.CancelledKeyException
import java.nio.channels.SelectableChannel
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 用一个 Selector 线程监听多个非阻塞通道，就绪时在该线程上回调注册的 block
 */
class ChannelMonitor : Thread("ChannelMonitor") {
    private class Registration(
        val channel: SelectableChannel,
        val ops: Int,
        val listener: (SelectionKey) -> Unit
    ) {
        /**
         * Completed by the selector thread with the new key, or with the exception from register,
         * which await then rethrows to the caller.
         */
        val result = CompletableDeferred<SelectionKey>()
    }

    private val selector = Selector.open()

    // Registration has to happen on the selector thread: register() blocks while select() runs.
    private val pending = ConcurrentLinkedQueue<Registration>()
    /**
     * Completed only after run leaves its loop; close waits on it before touching the selector.
     */
    private val stopped = CompletableDeferred<Unit>()

    @Volatile
    private var running = true

    init {
        // Being a daemon, this thread does not keep the process alive by itself; it starts here,
        // so the monitor is live once constructed.
        isDaemon = true
        start()
    }

    /**
     * 注册（或改写）通道关心的事件；同一通道再次注册时替换原来的事件和 block
     */
    suspend fun register(
        channel: SelectableChannel,
        ops: Int,
        block: (SelectionKey) -> Unit
    ): SelectionKey {
        val registration = Registration(channel, ops, block)
        pending.add(registration)
        // Makes a blocked select() return at once, so the queued registration is applied without
        // waiting for traffic.
        selector.wakeup()
        return registration.result.await()
    }

    /**
     * 挂起直到通道就绪一次，随后停止监听该通道
     */
    suspend fun wait(channel: SelectableChannel, ops: Int): SelectionKey {
        val ready = CompletableDeferred<SelectionKey>()
        register(channel, ops) {
            if (it.isValid) try {
                // Interest 0 keeps the key registered but stops it being selected again; a key
                // cancelled meanwhile is skipped.
                it.interestOps(0)
            } catch (_: CancelledKeyException) {
            }
            ready.complete(it)
        }
        return ready.await()
    }

    override fun run() {
        while (running) {
            try {
                selector.select()
            } catch (e: IOException) {
                e.printLog()
                // A failed select is logged and retried for as long as running stays true.
                continue
            }
            while (true) {
                val registration = pending.poll() ?: break
                try {
                    registration.result.complete(
                        registration.channel.register(selector, registration.ops, registration.listener)
                    )
                } catch (e: Exception) {
                    registration.result.completeExceptionally(e)
                }
            }
            val iterator = selector.selectedKeys().iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // select never clears selectedKeys, so a key left in it would be dispatched again
                // on the next round.
                iterator.remove()
                // Listeners run on this thread, so a slow listener delays every other channel.
                @Suppress("UNCHECKED_CAST")
                (key.attachment() as (SelectionKey) -> Unit)(key)
            }
        }
        // Registrations queued after the last drain are cancelled, so their await throws
        // CancellationException.
        pending.forEach { it.result.cancel() }
        stopped.complete(Unit)
    }

    /**
     * 停止监听线程，线程退出后关闭所有已注册的通道和 Selector
     */
    fun close(scope: CoroutineScope) {
        running = false
        selector.wakeup()
        scope.launch {
            stopped.await()
            // Runs only after stopped, so no select or dispatch is still using the selector.
            selector.keys().forEach { it.channel().close() }
            selector.close()
        }
    }
}
