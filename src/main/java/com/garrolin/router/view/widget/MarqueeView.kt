package com.garrolin.router.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The notice line of the acceleration screens: its text scrolls from right to left without end,
 * as ScrollingTextView does.
 */
class MarqueeView : ScrollingTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
