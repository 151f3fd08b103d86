/*
 * Holds a user session record that Gson decodes from JSON through the @SerializedName keys, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the eight fields
 * in declaration order, and Creator.createFromParcel reads them back in that same order, so the
 * two methods must always change together.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserBean(@SerializedName("status") var status: Int,
                    @SerializedName("user_type") var userType: String,
                    @SerializedName("user_id") var userId : Int,
                    @SerializedName("login_id") var loginId : String,
                    @SerializedName("token")var token : String,
                    @SerializedName("server_time") var serverTime : Long,
                    @SerializedName("expire_in") var expireIn : Long,
                    @SerializedName("serial_no") var serialNo : String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the whole wire format (int, string, int, string, string, long, long,
     * string), because the reader has no field names to go by.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(this@UserBean.status)
            writeString(this@UserBean.userType)
            writeInt(this@UserBean.userId)
            writeString(this@UserBean.loginId)
            writeString(this@UserBean.token)
            writeLong(this@UserBean.serverTime)
            writeLong(this@UserBean.expireIn)
            writeString(this@UserBean.serialNo)
        }
    }

    class Creator : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean {
            // Reads values by position to match writeToParcel; each !! throws if a null string is
            // read, which the non-null String properties never write.
            return UserBean(parcel.readInt(), parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBean> = Creator()
    }
}
