/*
 * Shows a game's zones as titled rows, each holding a nested two-column grid of that zone's
 * servers. setDatas takes the game and the zone list from one GameAreaServerBean. Each bind builds
 * a new GameServerAdapter for the zone's servers and gives it the same game and the listener held
 * at that moment. A server tap in any zone therefore reaches that listener, with the shared
 * GameBean updated.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.R
import com.garrolin.router.bean.AreaServerEntityBean
import com.garrolin.router.bean.GameAreaServerBean
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.ItemGameZoneBinding
import com.garrolin.router.view.BaseAdapter
import com.garrolin.router.view.widget.GridSpaceDecoration

class GameZoneAdapter : BaseAdapter() {
    private var onServerSelectListener: ((GameBean) -> Unit)? = null

    fun setOnServerSelectListener(listener: ((GameBean) -> Unit)?) {
        onServerSelectListener = listener
    }

    private var game: GameBean? = null
    private val datas = mutableListOf<AreaServerEntityBean>()

    class ContentViewHolder(val binding: ItemGameZoneBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(ItemGameZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val current = datas[position]
                // A lone "other" zone needs no title
                if (itemCount == 1 && current.title.contains("其他")) holder.binding.tvZoneTitle.visibility = View.GONE
                else holder.binding.tvZoneTitle.visibility = View.VISIBLE
                holder.binding.tvZoneTitle.text = current.title
                val recyclerServer = holder.binding.recyclerServer
                // A new layout manager is set on every bind, including when a recycled view is
                // bound again.
                recyclerServer.layoutManager = GridLayoutManager(holder.itemView.context, 2)
                // Recycled rows keep their decorations, so the spacing is added only once; adding
                // it on every rebind would stack the gaps.
                if (recyclerServer.itemDecorationCount <= 0) {
                    recyclerServer.addItemDecoration(
                        GridSpaceDecoration(
                            recyclerServer.resources.getDimensionPixelSize(R.dimen.dp_10)
                        )
                    )
                }
                val adapter = GameServerAdapter()
                adapter.setDatas(game,current.serverList)
                // Passes the listener as it is now; a listener set later reaches only rows bound
                // after that.
                adapter.setOnServerSelectListener(onServerSelectListener)
                recyclerServer.adapter = adapter
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(data: GameAreaServerBean) {
        this.game = data.game
        this.datas.clear()
        // A null zone list leaves the adapter empty.
        data.serverEntityList?.let {
            this.datas.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun clearDatas() {
        this.datas.clear()
        notifyDataSetChanged()
    }

}
