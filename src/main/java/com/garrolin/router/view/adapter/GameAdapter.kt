/*
 * Shows a list of games in a RecyclerView, filtered by server type, with an optional footer at the
 * end that reports a count. setDatas and setServerType store their inputs and call setShowData,
 * which rebuilds showDatas from datas and refreshes the whole list. Binding, item count and view
 * types read showDatas, while the footer count and getData read datas. Tapping a game row passes
 * that row's GameBean to the listener.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.ItemFootSearchBinding
import com.garrolin.router.databinding.ItemGameBinding
import com.garrolin.router.view.BaseAdapter

class GameAdapter : BaseAdapter() {
    /**
     * Called with the tapped game; when null, taps do nothing.
     */
    private var onGameSelectListener: ((GameBean) -> Unit)? = null

    fun setOnGameSelectListener(listener: ((GameBean) -> Unit)?) {
        onGameSelectListener = listener
    }

    private var serverType = 0
    private var showFoot = false
    /**
     * Holds the full list from the last setDatas call; showDatas is the part of it that passes the
     * serverType filter, and it is what the rows display.
     */
    private val datas = mutableListOf<GameBean>()
    private val showDatas = mutableListOf<GameBean>()

    class FootViewHolder(val binding: ItemFootSearchBinding) : RecyclerView.ViewHolder(binding.root)

    class ContentViewHolder(val binding: ItemGameBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 1 is a game row and type 2 is the footer, as getItemViewType returns them; any
            // other type throws.
            1 -> ContentViewHolder(ItemGameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> FootViewHolder(ItemFootSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw TypeNotPresentException("类型错误", null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val current = showDatas[position]
                val opt = RequestOptions.bitmapTransform(CircleCrop())
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                // The icon address is built from the numeric gameId through %d.
                val url = String.format(
                    "https://download.example/gamelogo2014/%d.ico",
                    current.gameId
                )
                Glide.with(App.instance)
                    .load(url)
                    .apply(opt)
                    .into(holder.binding.ivIcon)
                holder.binding.tvGame.text = current.gameName
                if (current.isDownloadCdn) holder.binding.ivDownloadAcc.visibility = View.VISIBLE
                else holder.binding.ivDownloadAcc.visibility = View.GONE
                // The listener is read when the tap happens, so a listener set after binding still
                // gets taps.
                holder.itemView.setOnClickListener {
                    onGameSelectListener?.invoke(current)
                }
            }
            is FootViewHolder -> {
                // The count is the size of the full datas list, not the number of filtered rows
                // shown above it.
                holder.binding.tvSearchCount.text = holder.itemView.resources.getString(R.string.search_game_count, datas.size)
            }
        }
    }

    override fun getItemCount(): Int {
        // The footer is added only when it is turned on and at least one game passes the filter:
        // three shown games with the footer on give a count of four.
        return if (showFoot && showDatas.isNotEmpty()) showDatas.size + 1
        else showDatas.size
    }

    // The last position is the footer (type 2) when it is shown
    override fun getItemViewType(position: Int): Int {
        // With three shown games and the footer on, itemCount is 4, so position 3 is type 2 and
        // positions 0 to 2 are type 1.
        return if (showFoot && itemCount > showDatas.size && position + 1 == itemCount)
            2 else 1
    }

    fun setDatas(serverType: Int, datas: List<GameBean>?, showFoot: Boolean) {
        this.datas.clear()
        this.serverType = serverType
        this.showFoot = showFoot
        datas?.let {
            this.datas.addAll(it)
        }
        setShowData()
    }

    fun clearDatas() {
        this.datas.clear()
        setShowData()
    }

    fun getData(position: Int): GameBean {
        // Reads from the full list, not from showDatas.
        return datas[position]
    }

    fun setServerType(serverType: Int) {
        this.serverType = serverType
        setShowData()
    }

    // serverType 0: all games, 1: domestic only, 2: foreign only
    private fun setShowData() {
        this.showDatas.clear()
        // Any serverType outside 0 to 2 filters out every game and leaves the list empty.
        val showList = datas.filter {
            when (serverType) {
                0 -> true
                1 -> !it.isForeign
                2 -> it.isForeign
                else -> false
            }
        }
        this.showDatas.addAll(showList)
        notifyDataSetChanged()
    }
}
