/*
 * Generic envelope for JSON replies with code, message and data fields, which can also travel as a
 * Parcelable. The parcel layout is code, then msg, then data. Data goes through writeValue and
 * readValue, so it only round-trips for types Parcel.writeValue can handle.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BaseMicroServiceResponse<T>(
    /**
     * code : 0 → 成功
     */
    @SerializedName("code")
    var code: Int = 0,
    /**
     * msg : 提示信息
     */
    @SerializedName("message")
    var msg: String? = null,
    /**
     * data : 响应数据
     */
    @SerializedName("data")
    val data: T? = null
): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(BaseMicroServiceResponse::class.java.classLoader) as? T
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type argument is not known when unparcelling, so instances are rebuilt as
     * BaseMicroServiceResponse<Any>.
     */
    companion object CREATOR : Parcelable.Creator<BaseMicroServiceResponse<*>> {
        override fun createFromParcel(parcel: Parcel): BaseMicroServiceResponse<*> {
            return BaseMicroServiceResponse<Any>(parcel)
        }

        override fun newArray(size: Int): Array<BaseMicroServiceResponse<Any?>?> {
            return arrayOfNulls(size)
        }
    }


}
