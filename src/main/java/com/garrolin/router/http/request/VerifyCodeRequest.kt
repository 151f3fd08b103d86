/*
 * Carries a verification-code request whose fields Gson sends under the keys in the SerializedName
 * annotations, and passes it between Android components as a Parcel. writeToParcel and the Parcel
 * constructor share one fixed field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VerifyCodeRequest(
    @SerializedName("login_id")
    var phoneNumber: String,
    @SerializedName("geetest_validate")
    var geetestValidate: String,
    @SerializedName("geetest_seccode")
    var geetestSeccode: String,
    @SerializedName("geetest_challenge")
    var geetestChallenge: String,
    @SerializedName("user_type")
    var userType: String,
    @SerializedName("tmpl_id")
    var tmplId: String
): SingTypeRequest(), Parcelable {
    /**
     * Reads the six strings in the order writeToParcel writes them; because all six are strings, a
     * reordering would swap values without any error. The non-null asserts hold because every
     * field is non-null when it is written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(geetestValidate)
        parcel.writeString(geetestSeccode)
        parcel.writeString(geetestChallenge)
        parcel.writeString(userType)
        parcel.writeString(tmplId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyCodeRequest> {
        override fun createFromParcel(parcel: Parcel): VerifyCodeRequest {
            return VerifyCodeRequest(parcel)
        }

        override fun newArray(size: Int): Array<VerifyCodeRequest?> {
            return arrayOfNulls(size)
        }
    }

}
