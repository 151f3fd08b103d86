package com.garrolin.router

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Idles the main looper in small steps until [done] holds, for at most [ms] milliseconds. */
object LoginAwait {
    fun until(ms: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }
}
