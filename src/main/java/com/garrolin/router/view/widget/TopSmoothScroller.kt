/*
 * Smooth-scrolls a list so the target item lands at the start edge rather than the nearest edge.
 */
package com.garrolin.router.view.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // This value is milliseconds per pixel, so dividing it by 5 makes the scroll five times
        // faster.
        return super.calculateSpeedPerPixel(displayMetrics) / 5
    }
}
