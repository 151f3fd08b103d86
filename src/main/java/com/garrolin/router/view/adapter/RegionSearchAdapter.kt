/*
 * Shows search results as region rows followed by one footer row that reports how many results
 * there are. The footer exists only while the list is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder all rely on the footer sitting after the last result. Tapping a result passes
 * its RegionBean to the listener set through setOnRegionSelectListener.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrolin.router.R
import com.garrolin.router.bean.RegionBean
import com.garrolin.router.databinding.ItemFootSearchBinding
import com.garrolin.router.databinding.ItemReginBinding
import com.garrolin.router.view.BaseAdapter

class RegionSearchAdapter : BaseAdapter() {

    private var onRegionSelectListener: ((RegionBean) -> Unit)? = null

    fun setOnRegionSelectListener(listener: ((RegionBean) -> Unit)?) {
        onRegionSelectListener = listener
    }

    private val datas: MutableList<RegionBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ContentViewHolder(
                ItemReginBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            2 -> FootViewHolder(
                ItemFootSearchBinding.inflate(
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
            // Content positions are always below the list size, so this index is in range.
            val data = datas[position]
            holder.binding.ivRegin.setImageBitmap(data.bitmap)
            holder.binding.tvRegin.text = data.region
            holder.binding.tvAreaCode.text =
                holder.itemView.resources.getString(R.string.region_code, data.code)
            holder.itemView.setOnClickListener {
                onRegionSelectListener?.invoke(data)
            }
        } else if (holder is FootViewHolder) {
            // The footer text is the search_game_count resource filled with the number of results,
            // not the number of rows.
            holder.binding.tvSearchCount.text =
                holder.itemView.resources.getString(R.string.search_game_count, datas.size)
        }
    }

    override fun getItemCount(): Int {
        // Adds one row for the footer, so 3 results give 4 rows and no results give 0 rows with no
        // footer.
        return if (datas.isEmpty()) 0 else datas.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row is the footer. With 3 results, position 3 gives type 2 and positions 0
        // to 2 give type 1.
        return if (itemCount > datas.size && position + 1 == itemCount) 2 else 1
    }

    fun setDatas(datas: List<RegionBean>?) {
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
     * Valid only for result positions, because the footer position equals the list size and
     * throws.
     */
    fun getData(position: Int): RegionBean {
        return datas[position]
    }

    class ContentViewHolder(val binding: ItemReginBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FootViewHolder(val binding: ItemFootSearchBinding) : RecyclerView.ViewHolder(binding.root)

}
