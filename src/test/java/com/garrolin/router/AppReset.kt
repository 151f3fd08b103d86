package com.garrolin.router

/**
 * Robolectric makes a new App for every test in one class loader, while App.instance keeps only
 * its first value (as in a real process, where App is made once). Tests clear it after each run.
 */
object AppReset {
    fun clear() {
        val delegate = App::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("value").apply { isAccessible = true }.set(delegate, null)
    }
}
