/*
 * Wraps the one password string mapped from the JSON key "password" and makes it Parcelable,
 * writing and reading that single string through CREATOR.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserPasswordBean(@SerializedName("password") var password : String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.password)
    }

    class Creator : Parcelable.Creator<UserPasswordBean> {
        override fun createFromParcel(parcel: Parcel): UserPasswordBean {
            // The !! throws if the parcel holds a null string; writeToParcel only writes the
            // non-null password.
            return UserPasswordBean(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserPasswordBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPasswordBean> = Creator()
    }

}
