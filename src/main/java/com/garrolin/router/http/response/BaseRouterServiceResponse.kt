/*
 * Generic envelope for router replies, where the JSON keys id and info map to code and data. It is
 * parcelled as code, msg, then data via writeValue. The matching result helpers treat code 1 as
 * success.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BaseRouterServiceResponse<T>(
    /**
     * code : 1 → 成功
     */
    @SerializedName("id")
    var code: Int = 0,
    /**
     * msg : 提示信息
     */
    @SerializedName("message")
    var msg: String? = null,
    /**
     * data : 响应数据
     */
    @SerializedName("info")
    var data: T? = null
): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, with data restored by
     * readValue.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(BaseRouterServiceResponse::class.java.classLoader) as? T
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
     * Without the type argument at unparcel time, instances come back as
     * BaseRouterServiceResponse<Any>.
     */
    companion object CREATOR : Parcelable.Creator<BaseRouterServiceResponse<*>> {
        override fun createFromParcel(parcel: Parcel): BaseRouterServiceResponse<*> {
            return BaseRouterServiceResponse<Any>(parcel)
        }

        override fun newArray(size: Int): Array<BaseRouterServiceResponse<Any?>?> {
            return arrayOfNulls(size)
        }
    }


}
