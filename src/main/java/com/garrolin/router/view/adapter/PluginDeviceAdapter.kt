/*
 * Binds a list of PluginDeviceBean values to device cards in a RecyclerView. setDatas or
 * clearDatas replace the private list and redraw every row. For each position, onBindViewHolder
 * first styles the card by bean.type, then picks a state from accelerateInfo and recordGame, and
 * finally wires taps to the listener fields. The listener fields are read when a tap happens, not
 * when a card is bound, so a setter can be called before or after the data without a rebind.
 */
package com.garrolin.router.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.R
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.databinding.ItemDeviceBinding
import com.garrolin.router.util.TimeUtil
import com.garrolin.router.view.BaseAdapter

/**
 * Lists plugin devices, one card per device. A card shows one of three states: accelerating,
 * showing the last game record, or empty prompts. All taps are passed out through the listeners
 * set with the setOn...Listener functions, which receive the bound bean.
 */
class PluginDeviceAdapter : BaseAdapter() {
    /**
     * Each listener field holds the callback for one tap target. Null means taps on that target do
     * nothing, because every call goes through ?.invoke. onAccelerateListener fires only from
     * layGame, and only on a card whose accelerateInfo is set.
     */
    private var onAccelerateListener: ((PluginDeviceBean) -> Unit)? = null
    private var onDeviceEditListener: ((PluginDeviceBean) -> Unit)? = null
    private var onGameSelectListener: ((PluginDeviceBean) -> Unit)? = null
    private var onServerSelectListener: ((PluginDeviceBean) -> Unit)? = null
    /**
     * Fires from btnAcc, which is visible only when accelerateInfo is null.
     */
    private var onStartAccelerateListener: ((PluginDeviceBean) -> Unit)? = null

    /**
     * The setters only replace the field, and passing null removes the callback.
     */
    fun setOnAccelerateListener(listener: ((PluginDeviceBean) -> Unit)?) {
        onAccelerateListener = listener
    }

    fun setOnDeviceEditListener(listener: ((PluginDeviceBean) -> Unit)?) {
        onDeviceEditListener = listener
    }

    fun setOnGameSelectListener(listener: ((PluginDeviceBean) -> Unit)?) {
        onGameSelectListener = listener
    }

    fun setOnServerSelectListener(listener: ((PluginDeviceBean) -> Unit)?) {
        onServerSelectListener = listener
    }

    fun setOnStartAccelerateListener(listener: ((PluginDeviceBean) -> Unit)?) {
        onStartAccelerateListener = listener
    }

    /**
     * The adapter's own copy of the rows. Only setDatas and clearDatas change it, and both call
     * notifyDataSetChanged afterwards.
     */
    private val datas = mutableListOf<PluginDeviceBean>()

    /**
     * Every row uses the same layout and holder, so viewType is ignored. attachToParent is false
     * because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContentViewHolder(binding)
    }

    /**
     * Binding runs in three passes over the same holder. The device type sets title, icon and
     * colours. Then accelerateInfo or recordGame sets texts, clickability and constraints. Last
     * come the click listeners. Holders are recycled, so each branch writes every property another
     * branch changes; otherwise a card would keep the look of the device it last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = datas[position]
        if (holder is ContentViewHolder) {
            // Codes 0 to 4 and 8 get their own style. Any other value, for example 5, 6 or 7,
            // falls through to the other-terminal style.
            when (bean.type) {
                0 -> { // 未知设备
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_unknow_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_unknown, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_unknow)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_unknow_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_unknown))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_unknow_acc_time)
                }

                1 -> { // PC
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_pc_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_pc, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_pc)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_pc_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_pc))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_pc_acc_time)
                }

                2 -> { // PS4
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_ps_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_ps4, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_ps4)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_ps_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_ps))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_ps_acc_time)
                }

                3 -> { // XBOX
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_xbox_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_xbox, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_xbox)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_xbox_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_xbox))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_xbox_acc_time)
                }

                4 -> { // NS
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_switch_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_ns, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_switch)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_switch_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_switch))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_switch_acc_time)
                }

                // Code 8 has its own title string but reuses the PS4 icon and the ps drawables and
                // colour.
                8 -> { // PS5
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_ps_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_ps5, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_ps4)
                    holder.binding.layGame.visibility = View.VISIBLE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_ps_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_ps))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.bg_device_ps_acc_time)
                }

                else -> { // 其他终端
                    holder.binding.layTitle.setBackgroundResource(R.drawable.bg_device_other_title)
                    holder.binding.tvTitle.text =
                        holder.itemView.resources.getString(R.string.router_device_other, bean.ip)
                    holder.binding.ivIcon.setImageResource(R.mipmap.ic_device_other)
                    // Only this branch hides layGame, so other terminals show no game or server
                    // area. Its time badge uses divider_device_edit as background.
                    holder.binding.layGame.visibility = View.GONE
                    holder.binding.btnAcc.setBackgroundResource(R.drawable.bg_device_other_acc)
                    holder.binding.tvAccTime.setTextColor(holder.binding.tvAccTime.resources.getColor(R.color.color_device_other))
                    holder.binding.tvAccTime.setBackgroundResource(R.drawable.divider_device_edit)
                }
            }
            // Accelerating takes priority: when both accelerateInfo and recordGame are set, the
            // record is ignored.
            if (bean.accelerateInfo != null) { // 正在加速，显示加速信息
                holder.binding.ivEdit.apply {
                    isClickable = false
                    setImageResource(R.mipmap.icon_device_edit_uncheck)
                }
                holder.binding.tvSelectGame.apply {
                    isClickable = false
                    text = bean.accelerateInfo?.gameName
                    // Inside the adapter's apply, layoutParams and setLayoutParams still resolve
                    // to tvSelectGame, since the adapter has no such members. The cast assumes the
                    // view sits in a ConstraintLayout and throws otherwise.
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        // Only this state ties the end to the parent. The other two states unset
                        // it, so every bind must set it again.
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.tvSelectServer.apply {
                    isClickable = false
                    // Every %xy% in the area name is shown as a slash. A null name leaves the text
                    // null.
                    text = bean.accelerateInfo?.gameAreaName?.replace("%xy%", "/")
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        // Unset here, while the record and empty states set it to 0. Rebinding in
                        // either direction therefore always overwrites it.
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.btnAcc.visibility = View.GONE
                holder.binding.tvAccTime.visibility = View.VISIBLE
                // A null accelerateTime is passed to TimeUtil.formatSeconds as 0L through the
                // elvis default.
                holder.binding.tvAccTime.text =
                    TimeUtil.formatSeconds(bean.accelerateInfo?.accelerateTime ?: 0L)
            } else if (bean.recordGame != null) { // 未加速，显示历史
                // Record state: the card shows the last game and area name, editing is enabled,
                // and btnAcc replaces the time badge.
                holder.binding.ivEdit.apply {
                    isClickable = true
                    setImageResource(R.mipmap.icon_device_edit)
                }
                holder.binding.tvSelectGame.apply {
                    isClickable = true
                    text = bean.recordGame?.gameName
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.tvSelectServer.apply {
                    isClickable = true
                    text = bean.recordGame?.areaName?.replace("%xy%", "/")
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        // 0 equals ConstraintLayout.LayoutParams.PARENT_ID, so this pins the
                        // server text's bottom to the parent. It undoes the UNSET from the
                        // accelerating state.
                        layoutParams.bottomToBottom = 0
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.btnAcc.visibility = View.VISIBLE
                holder.binding.tvAccTime.visibility = View.GONE
            } else {
                // Empty state: neither accelerateInfo nor recordGame is set, so the texts show the
                // select-game and select-server prompt strings.
                holder.binding.ivEdit.apply {
                    isClickable = true
                    setImageResource(R.mipmap.icon_device_edit)
                }
                holder.binding.tvSelectGame.apply {
                    isClickable = true
                    text = resources.getString(R.string.plugin_select_game)
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.tvSelectServer.apply {
                    isClickable = true
                    text = resources.getString(R.string.plugin_select_server)
                    // This state pins bottomToBottom to the parent, as the record state does.
                    this@PluginDeviceAdapter.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.bottomToBottom = 0
                        setLayoutParams(layoutParams)
                    }
                }
                holder.binding.btnAcc.visibility = View.VISIBLE
                holder.binding.tvAccTime.visibility = View.GONE
            }
            // Listeners are set again on every bind and capture this bean. A recycled holder
            // therefore reports the row it currently shows, not an earlier one.
            if (bean.accelerateInfo == null) {
                holder.binding.ivEdit.setOnClickListener {
                    onDeviceEditListener?.invoke(bean)
                }
                holder.binding.tvSelectGame.setOnClickListener { onGameSelectListener?.invoke(bean) }
                holder.binding.tvSelectServer.setOnClickListener { onServerSelectListener?.invoke(bean) }
                holder.binding.btnAcc.setOnClickListener { onStartAccelerateListener?.invoke(bean) }
                // The order matters: setOnClickListener makes a view clickable even when passed
                // null, so isClickable = false must come after it. Together they stop layGame from
                // reaching onAccelerateListener once the card is no longer accelerating.
                holder.binding.layGame.setOnClickListener(null)
                holder.binding.layGame.isClickable = false
            } else {
                // While accelerating, only layGame gets a listener, and setOnClickListener makes
                // it clickable again. A tap sends this bean to onAccelerateListener.
                holder.binding.layGame.setOnClickListener { onAccelerateListener?.invoke(bean) }
            }
        }
    }

    /**
     * The count is 0 after clearDatas or setDatas(null), so the list then shows no cards.
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Null is treated as an empty list. The rows are copied into datas, so later adds or removes
     * on the caller's list only show after another setDatas. The bean objects themselves stay
     * shared.
     */
    fun setDatas(datas: List<PluginDeviceBean>?) {
        this.datas.clear()
        if (datas != null) this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Same effect as setDatas(null): the list empties and every visible row is redrawn.
     */
    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * Holds the view binding, so onBindViewHolder reaches the card's views without lookups.
     * Because the class is open, subclasses also pass the is-check in onBindViewHolder.
     */
    open class ContentViewHolder(val binding: ItemDeviceBinding) :
        RecyclerView.ViewHolder(binding.root)
}
