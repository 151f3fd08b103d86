/*
 * Lists the servers of one game's area in a RecyclerView and reports the server the user picks.
 * setDatas stores the game and its server list. Tapping a row writes that row's area and server
 * fields into the stored GameBean and passes the same object to the listener, so each selection
 * overwrites the object the caller supplied.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.bean.AreaServerBean
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.ItemGameServerBinding
import com.garrolin.router.view.BaseAdapter

class GameServerAdapter : BaseAdapter() {
    private var onServerSelectListener: ((GameBean) -> Unit)? = null

    fun setOnServerSelectListener(listener: ((GameBean) -> Unit)?) {
        onServerSelectListener = listener
    }

    private var game: GameBean? = null
    private val datas = mutableListOf<AreaServerBean>()

    class ContentViewHolder(val binding: ItemGameServerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(ItemGameServerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val current = datas[position]
                // Uses the area name only when serverName is null; an empty serverName gives an
                // empty label.
                holder.binding.tvServer.text = current.serverName ?: current.areaName
                holder.itemView.setOnClickListener {
                    // When no game is set, taps do nothing.
                    game?.let { innerGame ->
                        innerGame.areaId = current.areaId
                        // For area "East" and server "S1" this gives "East/S1"; a null or empty
                        // server name leaves just "East".
                        innerGame.areaName = if (current.serverName.isNullOrEmpty()) {
                            current.areaName
                        } else "${current.areaName}/${current.serverName}"
                        innerGame.zoneName = current.areaName
                        innerGame.serverId = current.serverId
                        innerGame.serverName = current.serverName
                        onServerSelectListener?.invoke(innerGame)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(game: GameBean?, datas: List<AreaServerBean>?) {
        this.game = game
        this.datas.clear()
        datas?.let {
            this.datas.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun clearDatas() {
        // The stored game is kept; only the rows are emptied.
        this.datas.clear()
        notifyDataSetChanged()
    }
}
