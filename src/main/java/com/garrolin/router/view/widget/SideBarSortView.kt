package com.garrolin.router.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.garrolin.router.R

/**
 * The letter column of the side bar: the letters stand one under another, the selected one in the
 * accent colour. Touching or dragging over a letter selects it and tells the listener.
 */
class SideBarSortView : View {

    interface OnSideBarListener {
        /** The finger is over another letter. */
        fun onSideBarScrollUpdateItem(word: String)

        /** The finger has left the column. */
        fun onSideBarScrollEndHideText()
    }

    var onSideBarListener: OnSideBarListener? = null

    private var letters: List<String> = emptyList()
    private var selectIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics)
    private val textColor = ContextCompat.getColor(context, R.color.gray_6)
    private val selectColor = ContextCompat.getColor(context, R.color.colorAccent)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLetters(list: List<String>) {
        letters = list
        selectIndex = -1
        requestLayout()
        invalidate()
    }

    /**
     * Marks the letter of the first row that the list shows; a letter not in the column changes
     * nothing.
     */
    fun onItemScrollUpdateText(word: String?) {
        val index = letters.indexOf(word)
        if (index >= 0 && index != selectIndex) {
            selectIndex = index
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (paint.textSize * 2).toInt()
        val height = paddingTop + paddingBottom + (itemHeight * letters.size).toInt()
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        // Baseline that centres the text in its row.
        val offset = itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == selectIndex) selectColor else textColor
            canvas.drawText(letter, x, paddingTop + itemHeight * index + offset, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The list must not take the drag over the column.
                parent?.requestDisallowInterceptTouchEvent(true)
                val index = ((event.y - paddingTop) / itemHeight).toInt()
                    .coerceIn(0, letters.size - 1)
                if (index != selectIndex || event.action == MotionEvent.ACTION_DOWN) {
                    selectIndex = index
                    invalidate()
                    onSideBarListener?.onSideBarScrollUpdateItem(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onSideBarListener?.onSideBarScrollEndHideText()
            }
        }
        return true
    }
}
