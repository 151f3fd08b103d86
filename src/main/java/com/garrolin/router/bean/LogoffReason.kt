/*
 * Carries one server-given reason as a Gson-mapped pair that is Parcelable, so it can pass between
 * Android components.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One reason the server gives why an account cannot be logged off yet.
 */
data class LogoffReason(
    @SerializedName("code") var code: Int,
    @SerializedName("reason") var reason: String?
) : Parcelable {

    /**
     * Writes code and then reason, and createFromParcel reads them in this same order; a null
     * reason comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<LogoffReason> {
        override fun createFromParcel(parcel: Parcel): LogoffReason {
            return LogoffReason(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LogoffReason?> {
            return arrayOfNulls(size)
        }
    }
}
