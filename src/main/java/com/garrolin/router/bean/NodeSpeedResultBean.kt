/*
 * Holds node speed results in five NodeSpeedBean lists, mapped by Gson from the JSON keys shown,
 * and moves them through a Parcel. The private constructor reads the lists back by position, so it
 * and writeToParcel must keep the same order: all, multiple, telecom, mobile, unicom.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NodeSpeedResultBean(
    @SerializedName("all")
    var all: List<NodeSpeedBean>,
    @SerializedName("multiple")
    var multiple: List<NodeSpeedBean>,
    @SerializedName("telecom")
    var telecom: List<NodeSpeedBean>,
    @SerializedName("mobile")
    var mobile: List<NodeSpeedBean>,
    @SerializedName("unicom")
    var unicom: List<NodeSpeedBean>,
) : Parcelable {
    // Each list is stored as its size followed by the items, without per-item null markers
    private constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { NodeSpeedBean.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { NodeSpeedBean.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { NodeSpeedBean.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { NodeSpeedBean.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { NodeSpeedBean.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * Each item is written with its own writeToParcel and read back through NodeSpeedBean.CREATOR.
     * For example, two entries in all with the rest empty give 2, bean, bean, 0, 0, 0, 0, and an
     * empty list costs only its zero count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(all.size)
        for (bean in all) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(multiple.size)
        for (bean in multiple) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(telecom.size)
        for (bean in telecom) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(mobile.size)
        for (bean in mobile) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(unicom.size)
        for (bean in unicom) {
            bean.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the field named CREATOR, so the companion object keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<NodeSpeedResultBean> {
        override fun createFromParcel(parcel: Parcel): NodeSpeedResultBean {
            return NodeSpeedResultBean(parcel)
        }

        override fun newArray(size: Int): Array<NodeSpeedResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
