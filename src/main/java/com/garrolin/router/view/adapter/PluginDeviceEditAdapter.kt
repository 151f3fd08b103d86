/*
 * Shows a list of device type codes, labels each one, and marks the selected type with an accent
 * colour and a check icon. Tapping a row writes its code into selectType. The setter for
 * selectType normalises the value and redraws every row, so the highlight moves without any
 * outside call. setDatas replaces the list of codes, and a null list leaves it empty.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrolin.router.R
import com.garrolin.router.databinding.ItemDeviceEditBinding
import com.garrolin.router.view.BaseAdapter

class PluginDeviceEditAdapter : BaseAdapter() {

    /**
     * Holds the selected code. Codes 1, 2, 3, 4 and 8 are kept as they are and any other value is
     * stored as 99, so setting 5 or 99 both store 99.
     */
    var selectType: Int = 0
        set(value) {
            // Known device types are kept, anything else becomes 99 (other)
            field = when (value) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                8 -> 8
                else -> 99
            }
            notifyDataSetChanged()
        }
    private val datas: MutableList<Int> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            ItemDeviceEditBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = datas[position]
        if (holder is ContentViewHolder) {
            holder.binding.tvDevice.text = when (type) {
                1 -> "PC(台式电脑)"
                2 -> "PS4(PlayStation4)"
                3 -> "Xbox"
                4 -> "Switch"
                8 -> "PS5(PlayStation5)"
                else -> "其他(不支持加速的设备)"
            }
            // A row counts as selected when its code equals selectType, or when selectType is 99
            // and the row's code is not one of the five known ones. With rows for codes 5 and 7
            // and selectType 99, both rows show as selected.
            if (type == selectType || (selectType == 99 && type !in setOf(1, 2, 3, 4, 8))) {
                holder.binding.tvDevice.setTextColor(
                    holder.itemView.resources.getColor(
                        R.color.color_2FD2BD
                    )
                )
                holder.binding.tvDevice.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_device_check,
                    0
                )
            } else {
                holder.binding.tvDevice.setTextColor(
                    holder.itemView.resources.getColor(
                        R.color.black
                    )
                )
                holder.binding.tvDevice.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
            // Assigning through the setter rather than the backing field is what triggers the
            // redraw of every row.
            holder.itemView.setOnClickListener {
                selectType = type
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(datas: List<Int>?) {
        this.datas.clear()
        if (datas != null) {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    class ContentViewHolder(val binding: ItemDeviceEditBinding) :
        RecyclerView.ViewHolder(binding.root)

}
