/*
 * Lets the user choose a type code for a PluginDeviceBean from a fixed list of six codes shown in
 * a RecyclerView. The selection lives in the shared adapter's selectType, which setDevice and
 * initView seed from the device's type. The positive button passes the current selectType to its
 * callback, the negative button calls its own callback, and both buttons then dismiss the dialog.
 * setDevice writes the title through binding, so calling it inflates the layout on first use.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrolin.router.R
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.databinding.DialogEditDeviceBinding
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.view.adapter.PluginDeviceEditAdapter
import com.garrolin.router.view.widget.LinearDecoration

class PluginDeviceEditDialog(context: Context)
    : BaseDialog(context, R.style.DialogStyle) {

    private val bindingLazy by lazy { DialogEditDeviceBinding.inflate(LayoutInflater.from(context)) }
    override val binding: DialogEditDeviceBinding get() = bindingLazy

    /**
     * One adapter instance is shared by setDevice, initView and the positive click. Its selectType
     * is the only selection state.
     */
    private val deviceEditAdapter by lazy { PluginDeviceEditAdapter() }

    private var device: PluginDeviceBean? = null
    private var onNegativeClickListener: (() -> Unit)? = null
    private var onPositiveClickListener: ((Int) -> Unit)? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            // The width comes from the dp_320 dimension resource and the height wraps the content.
            attr.width = context.resources.getDimensionPixelSize(R.dimen.dp_320)
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }

        binding.recyclerDevice.run {

            layoutManager = LinearLayoutManager(binding.recyclerDevice.context)
            val itemDecoration = LinearDecoration(LinearDecoration.VERTICAL)
            itemDecoration.setDivider(resources.getDrawable(R.drawable.divider_device_edit))
            itemDecoration.setDividerBottom(true)
            addItemDecoration(itemDecoration)
            val itemAdapter = deviceEditAdapter
            // The device's type is set again here, so the initial selection matches the device.
            // Without a device, the adapter keeps its own default.
            device?.run {
                itemAdapter.selectType = type
            }
            adapter = itemAdapter
        }
    }

    override fun initData() {
        // These are the offered type codes in display order; the adapter decides how each one is
        // rendered.
        deviceEditAdapter.setDatas(arrayListOf(1, 3, 2, 8, 4, 99))
    }

    override fun initListener() {

        binding.btnNegative.setOnClickListener {
            onNegativeClickListener?.invoke()
            dismiss()
        }

        binding.btnPositive.setOnClickListener {
            // If the user changed nothing, this passes the device's original type.
            onPositiveClickListener?.invoke(deviceEditAdapter.selectType)
            dismiss()
        }
    }

    /**
     * The default of null clears any listener set earlier, so the button then only dismisses.
     */
    fun setNegative(listener: (() -> Unit)? = null): PluginDeviceEditDialog {
        onNegativeClickListener = listener
        return this
    }

    fun setPositive(listener: ((Int) -> Unit)? = null): PluginDeviceEditDialog {
        onPositiveClickListener = listener
        return this
    }


    fun setDevice(device: PluginDeviceBean): PluginDeviceEditDialog {
        this.device = device
        // The title is formatted with the device's IP address. This touches binding, which
        // inflates the layout now.
        binding.tvTipTitle.text = context.getString(R.string.edit_device_title, device.ip)
        deviceEditAdapter.selectType = device.type
        return this
    }
}
