/*
 * Holds the head, content and foot view type constants for RecyclerView adapters that extend it.
 */
package com.garrolin.router.view

import androidx.recyclerview.widget.RecyclerView

/**
 * 适配器基类
 * <p>
 *     原则上构建适配器需要继承此类
 * </p>
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_CONTENT = 1
        const val TYPE_FOOT = 2
    }
}
