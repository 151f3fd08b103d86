/*
 * Holds one network device's mac, ip and numeric type code, plus optional acceleration info and a
 * recorded game, filled from JSON through Gson names and passed between Android components as a
 * Parcelable. The type code drives the acceleration check, the unknown check and the game-type
 * mapping. Equality and hashing use only mac, ip and type, so two beans that differ only in
 * accelerateInfo or recordGame compare equal. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginDeviceBean(
    @SerializedName("mac")
    var mac: String?,
    @SerializedName("ip")
    var ip: String,
    @SerializedName("type")
    var type: Int,
    var accelerateInfo: PluginAccelerateBean? = null,
    var recordGame: GameBean? = null
) : Parcelable {

    fun isCanAcc(): Boolean {
        return when (type) {
            // Only the PC, PS4, PS5, Xbox and NS codes (1, 2, 8, 3, 4) return true; mobile, iOS,
            // Mac, other and unknown return false.
            TYPE_PC, TYPE_PS4, TYPE_PS5, TYPE_XBOX, TYPE_NS -> {
                true
            }
            else -> false
        }
    }

    fun isUnknown(): Boolean = type == TYPE_UNKNOWN

    /**
     * Unknown maps to PC and PS5 maps to PS4 (8 becomes 2); any code not listed, such as
     * TYPE_MOBILE 5, passes through unchanged.
     */
    fun deviceGameType(): Int {
        return when (type) {
            TYPE_UNKNOWN, TYPE_PC -> TYPE_PC
            TYPE_PS4 -> TYPE_PS4
            TYPE_PS5 -> TYPE_PS4
            TYPE_XBOX -> TYPE_XBOX
            TYPE_NS -> TYPE_NS
            else -> type
        }
    }

    // Equality only considers mac, ip and type
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PluginDeviceBean
        if (mac != other.mac) return false
        if (ip != other.ip) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal beans get equal hashes; a
        // null mac contributes 0.
        var result = mac?.hashCode() ?: 0
        result = 31 * result + ip.hashCode()
        result = 31 * result + type
        return result
    }

    /**
     * A leading int of 0 means the nested object was null and nothing else was written for it; ip
     * is read with !!, so a parcel holding a null ip throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else PluginAccelerateBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GameBean.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(ip)
        parcel.writeInt(type)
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
    }

    override fun describeContents(): Int = 0

    companion object {
        const val TYPE_OTHER = 99
        const val TYPE_MOBILE = 5
        const val TYPE_IOS = 6
        const val TYPE_MAC = 7
        const val TYPE_XBOX = 3
        const val TYPE_NS = 4
        const val TYPE_PC = 1
        const val TYPE_PS4 = 2
        const val TYPE_PS5 = 8
        const val TYPE_UNKNOWN = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<PluginDeviceBean> {
            override fun createFromParcel(parcel: Parcel): PluginDeviceBean {
                return PluginDeviceBean(parcel)
            }

            override fun newArray(size: Int): Array<PluginDeviceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
