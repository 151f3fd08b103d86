/*
 * Spaces the items of a grid list by giving each cell offsets. Sides facing a neighbouring column
 * get half the gap, the outer left and right edges get nothing, and every row but the first gets a
 * full gap above it.
 */
package com.garrolin.router.view.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

/**
 * Description:网格列表间距
 */
class GridSpaceDecoration(
    private val space: Int = 1, // space（px）
    private val color: Int = Color.TRANSPARENT // 间距的颜色
) : ItemDecoration() {
    private var mPaint: Paint? = null// 画笔

    init {
        initPaint()
    }

    // 初始化画笔
    private fun initPaint() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = color
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.strokeWidth = space.toFloat()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Requires a GridLayoutManager; with any other layout manager this cast throws.
        val layoutManager = parent.layoutManager as GridLayoutManager
        var column = layoutManager.spanCount// 列数
        val dis = space / 2
        val pos = parent.getChildAdapterPosition(view) // 当前的Item位置索引
        val col = pos % column // 当前位置的索引对列数取余，列数索引。

        // column is decremented inside the else-if test, so col is compared with the last column
        // index. With space 10 and 3 columns, dis is 5 and the columns get left/right offsets of
        // (0,5), (5,5) and (5,0), so adjacent cells sit 10 apart. An odd space loses 1px to
        // integer division.
        if (pos < column) {
            // 在第一行
            if (col == 0) {
                // 在行首
                outRect[0, 0, dis] = 0
            } else if (col == --column) {
                // 在行尾
                outRect[dis, 0, 0] = 0
            } else {
                outRect[dis, 0, dis] = 0
            }
        } else {
            // 不在第一行
            if (col == 0) {
                // 在行首
                outRect[0, space, dis] = 0
            } else if (col == --column) {
                // 在行尾
                outRect[dis, space, 0] = 0
            } else {
                outRect[dis, space, dis] = 0
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }
}
