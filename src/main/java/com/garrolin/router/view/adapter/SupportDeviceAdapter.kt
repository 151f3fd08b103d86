/*
 * Shows router models, each as a title over a nested two-column grid of the device names it
 * supports, followed by a footer row. The footer's button calls the listener set through
 * setOnCustomerListener. The footer appears only while the list is non-empty and is always the
 * last row, which getItemCount and getItemViewType enforce together. Each bind of a model row
 * gives its inner RecyclerView a new grid layout manager and a new SupportDeviceInfoAdapter filled
 * from the model's supportList.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrolin.router.R
import com.garrolin.router.bean.DeviceBean
import com.garrolin.router.databinding.ItemFootSupportDeviceBinding
import com.garrolin.router.databinding.ItemSupportDeviceBinding
import com.garrolin.router.view.BaseAdapter
import com.garrolin.router.view.widget.GridSpaceDecoration

class SupportDeviceAdapter : BaseAdapter() {
    private var onCustomerListener: (() -> Unit)? = null

    fun setOnCustomerListener(listener: (() -> Unit)?) {
        onCustomerListener = listener
    }

    private val datas: MutableList<DeviceBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ContentViewHolder(
                ItemSupportDeviceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            2 -> FootViewHolder(
                ItemFootSupportDeviceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> throw TypeNotPresentException("类型错误", null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val data = datas[position]
            holder.binding.tvRouterTitle.text = data.displayName
            holder.binding.recyclerDevice.layoutManager = GridLayoutManager(holder.itemView.context, 2)
            // Holders are recycled, so the spacing decoration is added only the first time. Adding
            // it on every bind would stack the spacing.
            if (holder.binding.recyclerDevice.itemDecorationCount <= 0) {
                holder.binding.recyclerDevice.addItemDecoration(GridSpaceDecoration(holder.binding.recyclerDevice.resources.getDimensionPixelSize(R.dimen.dp_10)))
            }
            // A new inner adapter on each bind keeps a recycled holder from showing the previous
            // model's devices.
            val deviceInfoAdapter = SupportDeviceInfoAdapter()
            deviceInfoAdapter.setDatas(data.supportList)
            holder.binding.recyclerDevice.adapter = deviceInfoAdapter
        } else if (holder is FootViewHolder) {
            holder.binding.tvCustomer.setOnClickListener {
                onCustomerListener?.invoke()
            }
        }
    }

    override fun getItemCount(): Int {
        // With 2 models the list has 3 rows, the third being the footer, and an empty list shows
        // no footer.
        return if (datas.isEmpty()) 0 else datas.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemCount > datas.size && position + 1 == itemCount) 2 else 1
    }

    fun setDatas(datas: List<DeviceBean>?) {
        this.datas.clear()
        if (datas != null) {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * Valid only for model positions, because the footer position equals the list size and throws.
     */
    fun getData(position: Int): DeviceBean {
        return datas[position]
    }

    class ContentViewHolder(val binding: ItemSupportDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    class FootViewHolder(val binding: ItemFootSupportDeviceBinding) : RecyclerView.ViewHolder(binding.root)
}
