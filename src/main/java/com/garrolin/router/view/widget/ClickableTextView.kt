/*
 * Gives a text view separate tap callbacks for its left and right compound drawables, and falls
 * back to normal text view touch handling everywhere else.
 */
package com.garrolin.router.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class ClickableTextView :AppCompatTextView{
    var onDrawableStartClickedListener: (() -> Unit)? = null
    var onDrawableEndClickedListener: (() -> Unit)? = null
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            compoundDrawables[0] != null && event.x <= (compoundDrawables[0].intrinsicWidth + paddingLeft) -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    onDrawableStartClickedListener?.invoke()
                }
                return true
            }
            // The zone is measured from the right edge: in a 400px view with 16px paddingRight and
            // a 24px icon, x from 360 up counts. Returning true for DOWN and MOVE as well keeps
            // the gesture here so the UP arrives.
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
