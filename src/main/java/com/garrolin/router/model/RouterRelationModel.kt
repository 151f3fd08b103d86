/*
 * Pairs a state code and optional error with an optional RouterBean result, and parcels all three.
 * Writing goes state, error, then a presence flag that is followed by the bean only when it
 * exists. createFromParcel reads in that exact order, since Kotlin evaluates named arguments left
 * to right.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.RouterBean
import kotlinx.parcelize.parcelableCreator

data class RouterRelationModel(
    val state: Int,
    val error: Throwable?,
    val data: RouterBean?
) : IModel, Parcelable {
    /**
     * The failure form the view model's exception handler uses: error as throwable.
     */
    fun copy(state: Int = this.state, throwable: Throwable?): RouterRelationModel = copy(state = state, error = throwable)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterRelationModel> = object : Parcelable.Creator<RouterRelationModel> {

            override fun createFromParcel(parcel: Parcel): RouterRelationModel {
                // A flag of 0 means data was null and nothing follows it. Any other value hands
                // the rest of the parcel to the parcelize-generated RouterBean creator.
                return RouterRelationModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?,
                    data = if (parcel.readInt() == 0) null else parcelableCreator<RouterBean>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<RouterRelationModel?> {
                return arrayOfNulls(size)
            }

        }

        // Empty start: state 0, no error and no bean.
        fun initial(): RouterRelationModel {
            return RouterRelationModel(state = 0, error = null, data = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
        // The int flag tells the reader whether bean fields follow. For example, data = null
        // writes only state, error and 0, while a bean writes 1 followed by the bean's own fields.
        data?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

}
