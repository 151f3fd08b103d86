/*
 * Carries a router's Wi-Fi and hardware details as six nullable strings that can be passed through
 * an Android Parcel. writeToParcel writes the fields in constructor order and createFromParcel
 * reads them back by position, so the two must change together.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.util.CryptUtil

data class RouterInfo(
    var wifiName: String? = null,
    var wifiIp: String? = null,
    var routerModel: String? = null,
    var routerVendor: String? = null,
    var routerMac: String? = null,
    var serialNumber: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RouterInfo> {
        override fun createFromParcel(parcel: Parcel): RouterInfo {
            // readString can return null, which suits the nullable fields, so unknown values come
            // back from the parcel as null unchanged.
            return RouterInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RouterInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wifiName)
        parcel.writeString(wifiIp)
        parcel.writeString(routerModel)
        parcel.writeString(routerVendor)
        parcel.writeString(routerMac)
        parcel.writeString(serialNumber)
    }

    /**
     * 通过MAC地址获取唯一路由Id
     *
     * @return routerId
     */
    val routerId: String? get() {
        // Returns null without calling CryptUtil when routerMac is null; the value is not cached
        // and is computed again on each access.
        return routerMac?.let { CryptUtil.nativeRouterId(it) }
    }
}
