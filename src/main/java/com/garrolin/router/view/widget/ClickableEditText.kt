/*
 * Extends an edit text so a tap on its left or right compound drawable calls a listener instead of
 * reaching the normal edit handling. Each touch event inside a drawable's zone is consumed, and
 * the listener fires on ACTION_UP.
 */
package com.garrolin.router.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class ClickableEditText : AppCompatEditText{

    var onDrawableStartClickedListener: (() -> Unit)? = null
    var onDrawableEndClickedListener: (() -> Unit)? = null
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            // compoundDrawables is ordered left, top, right, bottom. With a 48px left icon and
            // 16px paddingLeft, any x up to 64 hits it. This zone is tested first, so it wins if
            // the two zones overlap in a narrow view.
            compoundDrawables[0] != null && event.x <= (compoundDrawables[0].intrinsicWidth + paddingLeft) -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    onDrawableStartClickedListener?.invoke()
                }
                return true
            }
            compoundDrawables[2] != null && event.x >= width - paddingRight - compoundDrawables[2].intrinsicWidth -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    onDrawableEndClickedListener?.invoke()
                }
                return true
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
    }
}
