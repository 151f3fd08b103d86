/*
 * Draws a Drawable divider after each item of a single-axis list, with optional borders before the
 * first item and after the last. getItemOffsets reserves the divider's intrinsic height (vertical)
 * or width (horizontal) next to each item, and onDraw paints the divider into that reserved strip.
 * The axis is fixed at construction, and the border setters only apply on their own axis.
 * setDivider must be called before any items are drawn, because the drawing paths dereference the
 * divider without a null check.
 */
package com.garrolin.router.view.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

class LinearDecoration(orientation: Int) : ItemDecoration() {
    /**
     * 存放Divider的指定长宽
     */
    private val mBounds = Rect()

    /**
     * 分割线Divider
     */
    private var mDivider: Drawable? = null

    /**
     * 布局方向
     */
    private var orientation = -1

    /**
     * 是否了同一排/列item对齐
     */
    private var aligned = false

    /**
     * 是否绘制顶部
     */
    private var drawTopBorderLine = false

    /**
     * 是否绘制低部
     */
    private var drawBottomBorderLine = true

    /**
     * 是否绘制左边
     */
    private var drawLeftBorderLine = false

    /**
     * 是否绘制右边
     */
    private var drawRightBorderLine = true

    /**
     * Both are set together by setDividerVertical. The item at drawVerticalTop gets no bottom gap
     * and no divider below it. The item at drawVerticalBottom gets no top gap, which only matters
     * for position 0 with a top border.
     */
    private var drawVerticalTop: Int? = null
    private var drawVerticalBottom: Int? = null

    /**
     * The divider's intrinsic size becomes the gap, so it needs a positive intrinsic width or
     * height. Each builder returns this so calls can be chained.
     */
    fun setDivider(divider: Drawable): LinearDecoration {
        mDivider = divider
        return this
    }

    /**
     * 设置每一行/列的item是否对齐
     *
     * @param aligned 是否对齐
     * @return
     */
    fun setDividerAligned(aligned: Boolean): LinearDecoration {
        // When true, each divider spans only its own item's cross-axis extent instead of the
        // list's padded width or height.
        this.aligned = aligned
        return this
    }

    /**
     * 设置顶部是否显示Divider
     *
     * @param dividerTop 顶部是否显示
     * @return
     */
    fun setDividerTop(dividerTop: Boolean): LinearDecoration {
        // Ignored unless the list is VERTICAL, so a horizontal decoration keeps its default.
        if (orientation == VERTICAL) {
            drawTopBorderLine = dividerTop
        }
        return this
    }

    /**
     * 设置底部是否显示Divider
     *
     * @param dividerBottom 底部是否显示Divider
     * @return
     */
    fun setDividerBottom(dividerBottom: Boolean): LinearDecoration {
        if (orientation == VERTICAL) {
            drawBottomBorderLine = dividerBottom
        }
        return this
    }

    /**
     * 设置左边是显示Divider
     *
     * @param dividerLeft 左边是否显示
     * @return
     */
    fun setDividerLeft(dividerLeft: Boolean): LinearDecoration {
        if (orientation == HORIZONTAL) {
            drawLeftBorderLine = dividerLeft
        }
        return this
    }

    /**
     * 设置右边是否显示Divider
     *
     * @param dividerRight 右边是否显示
     * @return
     */
    fun setDividerRight(dividerRight: Boolean): LinearDecoration {
        if (orientation == HORIZONTAL) {
            drawRightBorderLine = dividerRight
        }
        return this
    }

    /**
     * 是否绘制中间顶部
     * @param itemTop Int
     * @param itemBottom Int
     */
    fun setDividerVertical(itemTop: Int, itemBottom: Int): LinearDecoration {
        if (orientation == VERTICAL) {
            drawVerticalTop = itemTop
            drawVerticalBottom = itemBottom
        }
        return this
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // onDraw paints before the item views, so dividers sit under any items that overlap them.
        if (orientation == HORIZONTAL) {
            drawHorizontal(canvas, parent)
        }
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent)
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // The clip keeps dividers out of the parent's padding, and save/restore undoes the clip
        // for other drawing.
        canvas.save()
        val childCount = parent.childCount
        // 获取分割线的位置
        var top = parent.paddingTop
        var bottom = parent.height - parent.paddingBottom
        // 设置绘制范围
        canvas.clipRect(
            parent.paddingLeft,
            top,
            parent.width - parent.paddingRight,
            bottom
        )
        for (i in 0 until childCount) {
            // 获取指定Item的子view
            val child = parent.getChildAt(i)
            // mBounds receives the child's area including decorations and margins, so its right
            // edge is the end of the reserved strip.
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            if (aligned) {
                // 当前排/列对齐时, 获取item的顶部和底部
                top = child.top
                bottom = child.bottom
            }
            // i is an index among attached children, so the left border goes before whichever
            // child is first on screen. right works out to left, which gives a strip from left
            // minus the divider width up to the child's left margin edge.
            if (i == 0 && drawLeftBorderLine) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.left - params.leftMargin
                val right = left - mDivider!!.intrinsicWidth + mDivider!!.intrinsicWidth
                mDivider!!.setBounds(left - mDivider!!.intrinsicWidth, top, right, bottom)
                mDivider!!.draw(canvas)
            }
            if (i != parent.childCount - 1 || drawRightBorderLine) {
                // translationX is added so the divider follows its item during animations. With a
                // bounds right of 300 and a 2px divider, the divider fills 298..300.
                val right = mBounds.right + Math.round(child.translationX)
                val left = right - mDivider!!.intrinsicWidth
                mDivider!!.setBounds(left, top, right, bottom)
                mDivider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val childCount = parent.childCount
        var left = parent.paddingLeft
        var right = parent.width - parent.paddingRight
        canvas.clipRect(
            left,
            parent.paddingTop,
            right,
            parent.height - parent.paddingBottom
        )
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            if (aligned) {
                // 当前排/列对齐时, 获取item的左侧和右侧
                left = child.left
                right = child.right
            }
            // Mirrors the left border: the strip spans one divider height above the first attached
            // child's top margin.
            if (i == 0 && drawTopBorderLine) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.top - params.topMargin
                val bottom =
                    top - mDivider!!.intrinsicHeight + mDivider!!.intrinsicHeight
                mDivider!!.setBounds(left, top - mDivider!!.intrinsicHeight, right, bottom)
                mDivider!!.draw(canvas)
            }
            // position == itemCount - 1 为了对最后一个底部进行绘制
            val position = (child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if ((position != parent.adapter!!.itemCount - 1 || drawBottomBorderLine) && position != drawVerticalTop) {
                val bottom = mBounds.bottom + Math.round(child.translationY)
                val top = bottom - mDivider!!.intrinsicHeight
                mDivider!!.setBounds(left, top, right, bottom)
                mDivider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With no divider, no space is reserved for any item.
        if (mDivider == null) {
            return
        }
        val childCount = parent.adapter!!.itemCount
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewLayoutPosition
        //上下offset默认为0
        var offsetTop = 0
        var offsetBottom = 0
        // Example with a 2px divider and 5 items: positions 0 to 3 get a bottom offset of 2.
        // Position 4 also gets 2 unless drawBottomBorderLine is false. Position 0 gets a top
        // offset of 2 only with drawTopBorderLine.
        if (orientation == VERTICAL) {
            offsetBottom = mDivider!!.intrinsicHeight
            offsetTop =
                if (position == 0 && drawTopBorderLine) mDivider!!.intrinsicHeight else 0
            if (position == childCount - 1 && !drawBottomBorderLine) {
                offsetBottom = 0
            }
            if (drawVerticalTop != null && position == drawVerticalTop!!) {
                offsetBottom = 0
            }
            if (drawVerticalBottom != null && position == drawVerticalBottom!!) {
                offsetTop = 0
            }
        }
        //左右offset默认为0
        var offsetLeft = 0
        var offsetRight = 0
        if (orientation == HORIZONTAL) {
            offsetRight = mDivider!!.intrinsicWidth
            offsetLeft =
                if (position == 0 && drawLeftBorderLine) mDivider!!.intrinsicWidth else 0
            if (position == childCount - 1 && !drawRightBorderLine) {
                offsetRight = 0
            }
        }
        // The indexed assignment here is Rect.set(left, top, right, bottom).
        outRect[offsetLeft, offsetTop, offsetRight] = offsetBottom
    }

    companion object {
        /**
         * 水平布局
         */
        val HORIZONTAL = 0

        /**
         * 垂直布局
         */
        val VERTICAL = 1
    }

    /**
     * Runs after the field initializers because it comes last, so it overwrites orientation's -1.
     * Inside it the constructor parameter shadows the field, hence this.orientation.
     */
    init {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        if (orientation == HORIZONTAL) {
            this.orientation = HORIZONTAL
        }
        if (orientation == VERTICAL) {
            this.orientation = VERTICAL
        }
    }
}
