/*
 * Shows a region list made of title rows and region rows drawn from one list of entity beans, with
 * isEntity choosing the row kind. getItemViewType maps that flag to 0 for a title and 1 for a
 * region, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Tapping
 * a region row hands its RegionBean to the listener set through setOnRegionSelectListener.
 * setDatas and clearDatas replace the list and redraw everything.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrolin.router.R
import com.garrolin.router.bean.RegionBean
import com.garrolin.router.bean.RegionEntityBean
import com.garrolin.router.databinding.ItemReginBinding
import com.garrolin.router.databinding.ItemReginTitleBinding
import com.garrolin.router.view.BaseAdapter

class RegionAdapter : BaseAdapter() {

    private var onRegionSelectListener: ((RegionBean) -> Unit)? = null

    fun setOnRegionSelectListener(listener: ((RegionBean) -> Unit)?) {
        onRegionSelectListener = listener
    }

    private val datas: MutableList<RegionEntityBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 0 comes from getItemViewType for beans whose isEntity is false, and any
            // type other than 0 or 1 throws.
            0 -> HeadViewHolder(
                ItemReginTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            1 -> ContentViewHolder(
                ItemReginBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> throw TypeCastException("ViewHolder类型错误")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]
        if (holder is HeadViewHolder) {
            holder.binding.tvReginTitle.text = item.title
        } else if (holder is ContentViewHolder) {
            // Region rows need a non-null region, and a null one throws here.
            val data = item.region!!
            holder.binding.ivRegin.setImageBitmap(data.bitmap)
            holder.binding.tvRegin.text = data.region
            // The area code is inserted into the region_code format string.
            holder.binding.tvAreaCode.text =
                holder.itemView.resources.getString(R.string.region_code, data.code)
            holder.itemView.setOnClickListener {
                onRegionSelectListener?.invoke(data)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        val bean = datas[position]
        return if (bean.isEntity) 1 else 0
    }

    fun setDatas(datas: List<RegionEntityBean>?) {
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
     * Returns the bean at the raw adapter position, so title rows count too, and a position
     * outside the list throws.
     */
    fun getData(position: Int): RegionEntityBean {
        return datas[position]
    }

    class HeadViewHolder(val binding: ItemReginTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ContentViewHolder(val binding: ItemReginBinding) :
        RecyclerView.ViewHolder(binding.root)

}
