/*
 * Tracks a token request as a state code plus an optional Throwable, made Parcelable by hand.
 * CREATOR reads the int and then the serialized error, matching the order writeToParcel uses, so
 * both have to stay aligned.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class TokenModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenModel> = object : Parcelable.Creator<TokenModel> {

            override fun createFromParcel(parcel: Parcel): TokenModel {
                return TokenModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<TokenModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Initial token state: 0 with a null error.
         */
        fun initial(): TokenModel {
            return TokenModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
