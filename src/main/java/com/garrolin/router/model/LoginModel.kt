/*
 * Carries the result of a login: a state code, an optional error, an optional UserBean and the
 * LoginType used, packed into a Parcel as state, error, presence flag, user, then type.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.UserBean

data class LoginModel(
    val state: Int,
    val error: Throwable?,
    val data: UserBean?,
    @LoginType
    val type: Int,
) : IModel, Parcelable {
    companion object {
        /**
         * The type starts at TYPE_NULL, which is -1 rather than 0, because 0 is not a LoginType
         * value.
         */
        fun initial() = LoginModel(
            state = 0,
            error = null,
            data = null,
            type = LoginType.TYPE_NULL,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LoginModel> = Creator()
    }

    class Creator : Parcelable.Creator<LoginModel> {
        override fun createFromParcel(parcel: Parcel): LoginModel {
            return LoginModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() != 0) UserBean.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<LoginModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
        // A 0 or 1 flag marks whether a UserBean follows, because createFromParcel must know
        // whether to read one; a null user writes only the 0.
        if (data == null) out.writeInt(0) else {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        }
        out.writeInt(type)
    }
}
