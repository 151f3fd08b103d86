/*
 * Holds one acceleration node's account and connection data, with SerializedName giving the Gson
 * JSON keys, and passes it between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order: three ints, two strings, three
 * length-prefixed int lists, two strings, then one int.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccelerateBean(
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("passwd")
    var password: Int,
    @SerializedName("node_id")
    var nodeId: Int,
    @SerializedName("node_name")
    var nodeName: String,
    @SerializedName("conn_ip")
    var nodeIp: String,
    @SerializedName("tcp_ports")
    var nodeTcpPort: List<Int>,
    @SerializedName("udp_ports")
    var nodeUdpPort: List<Int>,
    @SerializedName("dns_ports")
    var nodeDnsPort: List<Int>,
    @SerializedName("main_ip")
    var speedIp: String,
    @SerializedName("main_port")
    var speedPort: String,
    @SerializedName("line")
    var line: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccelerateBean> = Creator()
    }

    class Creator : Parcelable.Creator<AccelerateBean> {
        override fun createFromParcel(parcel: Parcel): AccelerateBean {
            val userId = parcel.readInt()
            val password = parcel.readInt()
            val nodeId = parcel.readInt()
            // The !! throws NullPointerException if a null string is read here; writeToParcel
            // writes these from non-null properties.
            val nodeName = parcel.readString()!!
            val nodeIp = parcel.readString()!!
            val tcpPorts = mutableListOf<Int>()
            // Reads the count written by writeToParcel, then that many ints; for example, a count
            // of 2 followed by 80 and 443 rebuilds [80, 443], and a count of 0 gives an empty
            // list.
            repeat(parcel.readInt()) {
                tcpPorts.add(parcel.readInt())
            }
            val udpPorts = mutableListOf<Int>()
            repeat(parcel.readInt()) {
                udpPorts.add(parcel.readInt())
            }
            val dnsPorts = mutableListOf<Int>()
            repeat(parcel.readInt()) {
                dnsPorts.add(parcel.readInt())
            }
            val speedIp = parcel.readString()!!
            val speedPort = parcel.readString()!!
            val line = parcel.readInt()
            return AccelerateBean(
                userId,
                password,
                nodeId,
                nodeName,
                nodeIp,
                tcpPorts,
                udpPorts,
                dnsPorts,
                speedIp,
                speedPort,
                line
            )
        }

        override fun newArray(size: Int): Array<AccelerateBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeInt(password)
        parcel.writeInt(nodeId)
        parcel.writeString(nodeName)
        parcel.writeString(nodeIp)
        // Each list is written as its size followed by its elements, so createFromParcel knows how
        // many ints to read.
        parcel.writeInt(nodeTcpPort.size)
        nodeTcpPort.forEach { parcel.writeInt(it) }
        parcel.writeInt(nodeUdpPort.size)
        nodeUdpPort.forEach { parcel.writeInt(it) }
        parcel.writeInt(nodeDnsPort.size)
        nodeDnsPort.forEach { parcel.writeInt(it) }
        parcel.writeString(speedIp)
        parcel.writeString(speedPort)
        parcel.writeInt(line)
    }
}
