/*
 * Describes a router and its plugin as received from the server: router identity, plugin version
 * and state, the devices behind the router, acceleration info and a recorded game, plus a
 * routerState code. It extends WebsocketResponse and can also travel between components as a
 * Parcelable. The status helpers read pluginState (0, 3, 4) and routerState (931, 933, 934, 935)
 * without changing anything. The parcel layout follows declaration order, puts a 0/1 flag before
 * each nullable object, puts a count before the device list, and writes routerState last.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.http.response.WebsocketResponse

data class PluginInfoBean(
    @SerializedName("guid")
    var routerId: String,
    @SerializedName("routerModel")
    var routerModel: String?,
    @SerializedName("routerMac")
    var routerMac: String?,
    @SerializedName("routerVendor")
    var routerVendor: String?,
    @SerializedName("routerVersion")
    var routerVersion: String?,
    @SerializedName("version")
    var pluginVersion: String,
    @SerializedName("state")
    var pluginState: Int,
    @SerializedName("deviceInfo")
    var deviceInfoList: List<PluginDeviceBean>?,
    @SerializedName("accInfo")
    var accelerateInfo: PluginAccelerateBean?,
    @SerializedName("accRecord")
    var recordGame: GameBean?,
    var routerState: Int = 0
) : WebsocketResponse(), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<PluginDeviceBean>().apply {
            // The count is read only after a presence flag of 1, which matches writeToParcel
            // writing the flag, then the size, then each device in order.
            for (i in 0 until parcel.readInt()) {
                add(PluginDeviceBean.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else PluginAccelerateBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GameBean.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    ) {
    }

    /**
     * 935 is also in isPluginOffline's set, so an unbound plugin also reports offline.
     */
    fun isPluginUnbind(): Boolean = routerState == 935

    /**
     * States 3 and 4 both count as accelerating, while isPluginAccSuccess accepts only 4.
     */
    fun isPluginAcc(): Boolean {
        return when (pluginState) {
            4, 3 -> {
                true
            }
            else -> false
        }
    }

    fun isPluginAccSuccess(): Boolean = pluginState == 4

    /**
     * routerState 933 makes this true whatever pluginState is, so pluginState 4 with routerState
     * 933 reports both idle and accelerating.
     */
    fun isPluginIdle(): Boolean {
        return when {
            pluginState == 0 -> true
            routerState == 933 -> true
            else ->false
        }
    }

    /**
     * Looks only at routerState; pluginState is ignored.
     */
    fun isPluginOffline(): Boolean {
        return when (routerState) {
            931, 934, 935 -> true
            else -> false
        }
    }

    /**
     * Writes must stay in the same order as the parcel constructor reads them, so a new field
     * needs its write and read at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(routerId)
        parcel.writeString(routerModel)
        parcel.writeString(routerMac)
        parcel.writeString(routerVendor)
        parcel.writeString(routerVersion)
        parcel.writeString(pluginVersion)
        parcel.writeInt(pluginState)
        if (deviceInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deviceInfoList!!.size)
            deviceInfoList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (accelerateInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accelerateInfo!!.writeToParcel(parcel, flags)
        }
        if (recordGame == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recordGame!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(routerState)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PluginInfoBean> {
            override fun createFromParcel(parcel: Parcel): PluginInfoBean {
                return PluginInfoBean(parcel)
            }

            override fun newArray(size: Int): Array<PluginInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
