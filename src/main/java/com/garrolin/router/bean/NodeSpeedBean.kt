/*
 * Gson maps one server record into node id, delay and loss, and the class can move between Android
 * components as a Parcelable.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 服务端测得的节点延迟（ms）和丢包率（%）
 */
data class NodeSpeedBean(
    @SerializedName("node") var node: Int,
    @SerializedName("speed") var speed: Int,
    @SerializedName("loss") var loss: Int
) : Parcelable {

    /**
     * Writes node, speed and loss in that order, which createFromParcel must read back
     * identically.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(node)
        parcel.writeInt(speed)
        parcel.writeInt(loss)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NodeSpeedBean> {
        /**
         * Three readInt calls in write order, node first; swapping any would mix up delay and
         * loss.
         */
        override fun createFromParcel(parcel: Parcel): NodeSpeedBean {
            return NodeSpeedBean(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<NodeSpeedBean?> {
            return arrayOfNulls(size)
        }
    }
}
