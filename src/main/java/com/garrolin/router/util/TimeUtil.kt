/*
 * Formats a duration in seconds as hours:minutes:seconds, and returns 00:00:00 for zero or
 * negative input.
 */
package com.garrolin.router.util

object TimeUtil {
    fun formatSeconds(seconds: Long): String {
        if (seconds <= 0) {
            return "00:00:00"
        }
        val second = seconds % 60
        val minute = seconds % 3600 / 60
        val hour = seconds / 3600
        // From one hour onward a day count is prepended. Example: 90061 gives 1天01:01:01, and 3661
        // gives 0天01:01:01.
        return if (hour > 0) {
            val hourOfDay: Long = hour % 24
            val day: Long = hour / 24
            String.format(
                "%d天%02d:%02d:%02d", day, hourOfDay, minute, second
            ).trim()
        } else {
            String.format("%02d:%02d:%02d", hour, minute, second).trim()
        }
    }
}
