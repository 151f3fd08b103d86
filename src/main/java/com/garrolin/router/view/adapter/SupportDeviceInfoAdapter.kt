/*
 * Shows a flat list of strings with one text row each, and serves as the inner grid adapter filled
 * from a DeviceBean's supportList.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrolin.router.databinding.ItemSupportDeviceInfoBinding
import com.garrolin.router.view.BaseAdapter

class SupportDeviceInfoAdapter : BaseAdapter() {
    private val datas: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            ItemSupportDeviceInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            // Positions run from 0 to the list size minus 1, so this index is always in range.
            val data = datas[position]
            holder.binding.tvDevice.text = data
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Copies the given strings into the adapter's own list, so later changes to the caller's list
     * are not seen, and null leaves the list empty.
     */
    fun setDatas(datas: List<String>?) {
        this.datas.clear()
        if (datas != null) {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the list and redraws, leaving zero rows.
     */
    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    class ContentViewHolder(val binding: ItemSupportDeviceInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
