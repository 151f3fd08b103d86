package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One acceleration node from the decrypted node list. nodeIp is the address as a number (as the
 * UDP probe takes it); speed and loss are filled in by the probes: server side (serverSpeed,
 * serverLoss) plus this phone's own (nodeSpeed, nodeLoss).
 */
data class NodeBean(
    @SerializedName("node_id") var nodeId: Int,
    @SerializedName("node_ip") var nodeIp: Long,
    @SerializedName("node_port") var nodePort: Int,
    @SerializedName("isp_no") var ispNo: Int,
    var speed: Int = 0,
    var loss: Int = 0,
    var serverSpeed: Int = 0,
    var serverLoss: Int = 0,
    var nodeSpeed: Int = 0,
    var nodeLoss: Int = 0
) : Parcelable {

    /**
     * 节点是否属于该运营商
     */
    fun isIspNo(ispNo: Int): Boolean = this.ispNo == ispNo

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nodeId)
        parcel.writeLong(nodeIp)
        parcel.writeInt(nodePort)
        parcel.writeInt(ispNo)
        parcel.writeInt(speed)
        parcel.writeInt(loss)
        parcel.writeInt(serverSpeed)
        parcel.writeInt(serverLoss)
        parcel.writeInt(nodeSpeed)
        parcel.writeInt(nodeLoss)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NodeBean> {
        override fun createFromParcel(parcel: Parcel): NodeBean {
            return NodeBean(
                parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NodeBean?> {
            return arrayOfNulls(size)
        }
    }
}
