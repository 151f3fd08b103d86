/*
 * Holds an optional user id for a password call and parcels it as a presence flag followed by the
 * id, which is written only when present.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserPasswordRequest(
    @SerializedName("user_id") var userId: Int?
) : SingTypeRequest(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether a user id follows
        val userId = userId
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPasswordRequest> {
        override fun createFromParcel(parcel: Parcel): UserPasswordRequest {
            // The flag is read first, and 0 gives null with nothing more read. Any other flag
            // reads the next int, so writing 42 stores 1, 42 and reading returns 42.
            return UserPasswordRequest(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserPasswordRequest?> {
            return arrayOfNulls(size)
        }
    }

}
