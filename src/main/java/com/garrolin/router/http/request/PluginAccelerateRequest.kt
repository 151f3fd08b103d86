/*
 * Carries a user id, name, password, interface version and an optional nested config, named for
 * Gson JSON and flattened into an Android Parcel. writeToParcel and Creator.createFromParcel share
 * one field order: userId, userName, password, ifVers, then a 0/1 flag and, if present, the
 * config.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class PluginAccelerateRequest(
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("userName")
    var userName: String?,
    @SerializedName("password")
    var userPassword: String?,
    @SerializedName("ifVers")
    var ifVers: Int = 1,
    @SerializedName("doAcc")
    var config: PluginAccelerateConfigRequest?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(userId)
            writeString(userName)
            writeString(userPassword)
            writeInt(ifVers)
            // The flag tells the reader whether config bytes follow, so a null config writes only
            // 0 and nothing after it.
            if (config == null) {
                writeInt(0)
            } else {
                writeInt(1)
                config?.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<PluginAccelerateRequest> {
        override fun newArray(size: Int): Array<PluginAccelerateRequest?> =
            arrayOfNulls(size)

        /**
         * Reading a 0 flag yields a null config without taking anything more from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): PluginAccelerateRequest = parcel.let {
            PluginAccelerateRequest(
                it.readInt(),
                it.readString(),
                it.readString(),
                it.readInt(),
                if (it.readInt() == 0) null else parcelableCreator<PluginAccelerateConfigRequest>().createFromParcel(it)
            )
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluginAccelerateRequest> = Creator()
    }
}
