/*
 * Separates list items with empty space and draws nothing. Every item except the first gets space
 * on its leading side. The outer edges of the first and last items get space only when their
 * border flag is set for the matching orientation. An orientation other than HORIZONTAL or
 * VERTICAL makes construction throw.
 */
package com.garrolin.router.view.widget

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

class LinearSpaceDecoration(
    // 布局方向
    private val orientation: Int,
    // space ，单位为px
    private val space: Int = 0,
    // 颜色值 默认透明色
    private val color: Int = Color.TRANSPARENT
) : ItemDecoration() {
    // 顶部是否显示分割线
    private var drawTopBorderLine = false

    // 底部是否显示分割线
    private var drawBottomBorderLine = false

    // 左边是否显示分割线
    private var drawLeftBorderLine = false

    // 右边是否显示分割线
    private var drawRightBorderLine = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base implementation leaves outRect at zero, so only the sides set below end up
        // non-zero.
        super.getItemOffsets(outRect, view, parent, state)
        val childCount = parent.adapter!!.itemCount
        val pos = parent.getChildAdapterPosition(view)
        when (orientation) {
            HORIZONTAL -> {
                // 横向布局排除第一个，最后一个的其他的的间距
                if (pos == 0) {
                    if (drawLeftBorderLine) {
                        outRect.left = space
                    }
                } else if (pos == childCount - 1) {
                    if (drawRightBorderLine) {
                        outRect.right = space
                    }
                    outRect.left = space
                } else {
                    outRect.left = space
                }
            }
            VERTICAL -> {
                // 纵向布局排除第一个和最后一个
                if (pos == 0) {
                    if (drawTopBorderLine) {
                        outRect.top = space
                    }
                } else if (pos == childCount - 1) {
                    if (drawBottomBorderLine) {
                        outRect.bottom = space
                    }
                    outRect.top = space
                } else {
                    outRect.top = space
                }
            }
            else -> {}
        }
    }

    /**
     * 设置顶部是否显示Divider
     *
     * @param dividerTop 顶部是否显示
     * @return
     */
    fun setDividerTop(dividerTop: Boolean): LinearSpaceDecoration {
        // Border setters ignore calls meant for the other axis, and all four flags default to
        // false here, so no outer edge gets space unless enabled.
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
    fun setDividerBottom(dividerBottom: Boolean): LinearSpaceDecoration {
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
    fun setDividerLeft(dividerLeft: Boolean): LinearSpaceDecoration {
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
    fun setDividerRight(dividerRight: Boolean): LinearSpaceDecoration {
        if (orientation == HORIZONTAL) {
            drawRightBorderLine = dividerRight
        }
        return this
    }

    companion object {
        /**
         * 水平布局
         */
        const val HORIZONTAL = 0

        /**
         * 垂直布局
         */
        const val VERTICAL = 1
    }

    /**
     * Validates the constructor argument, which makes the empty else branch in getItemOffsets
     * unreachable.
     */
    init {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
    }
}
