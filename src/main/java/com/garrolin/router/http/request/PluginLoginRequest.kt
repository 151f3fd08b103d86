/*
 * Carries plugin login fields for Gson, which uses each @SerializedName key as the JSON name, so
 * userPassword goes out as "password", tgyId as "tgId" and destId as "ifVers". The class also
 * moves between Android components as a Parcelable. writeToParcel writes the fields in one fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR rebuilds instances
 * through that constructor.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginLoginRequest(
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("userName")
    var userName: String,
    @SerializedName("password")
    var userPassword: String,
    @SerializedName("spId")
    var spId: String = "0000",
    @SerializedName("client_version")
    var clientVersion: String? = null,
    @SerializedName("useripv4")
    var userIpv4: String? = null,
    @SerializedName("routeMac")
    var routeMac: String? = null,
    @SerializedName("userType")
    var userType: Int = 1,
    @SerializedName("clientType")
    var clientType: Int = 400,
    @SerializedName("tgId")
    var tgyId: Int = 0,
    @SerializedName("servicetype")
    var serviceType: Int = 0,
    @SerializedName("supportver")
    var supportVer: Int = 0,
    @SerializedName("userEnv")
    var userEnv: Int = 0,
    @SerializedName("spsource")
    var spsource: Int = 0,
    @SerializedName("wxUnionID")
    var wxUnionID: String? = null,
    @SerializedName("servicetime")
    var servicetime: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("userrealname")
    var userRealName: String? = null,
    @SerializedName("devType")
    var devType: Int = 0,
    @SerializedName("ifVers")
    var destId: Int = 1
) : Parcelable {
    /**
     * Each value is read with readInt or readString in the same order writeToParcel wrote it.
     * userName, userPassword and spId are forced non-null with !!, so a null in any of those slots
     * throws NullPointerException. The other strings may come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Adding, removing or reordering a write here must be matched in the Parcel constructor, or
     * values land in the wrong properties. For example, swapping the userName and userPassword
     * writes would swap them on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(userName)
        parcel.writeString(userPassword)
        parcel.writeString(spId)
        parcel.writeString(clientVersion)
        parcel.writeString(userIpv4)
        parcel.writeString(routeMac)
        parcel.writeInt(userType)
        parcel.writeInt(clientType)
        parcel.writeInt(tgyId)
        parcel.writeInt(serviceType)
        parcel.writeInt(supportVer)
        parcel.writeInt(userEnv)
        parcel.writeInt(spsource)
        parcel.writeString(wxUnionID)
        parcel.writeString(servicetime)
        parcel.writeString(email)
        parcel.writeString(userRealName)
        parcel.writeInt(devType)
        parcel.writeInt(destId)
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR when unparcelling. newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PluginLoginRequest> {
        override fun createFromParcel(parcel: Parcel): PluginLoginRequest {
            return PluginLoginRequest(parcel)
        }

        override fun newArray(size: Int): Array<PluginLoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}
