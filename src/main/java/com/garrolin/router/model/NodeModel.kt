/*
 * Carries a list of NodeBean with a state code and an optional error through a Parcel, writing
 * state, error, then a presence flag, a count and each bean in turn.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.NodeBean

data class NodeModel(
    val state: Int,
    val error: Throwable?,
    val data: List<NodeBean>?,
) : IModel, Parcelable {
    companion object {
        fun initial() = NodeModel(
            state = 0,
            error = null,
            data = null,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<NodeModel> = Creator()
    }

    class Creator : Parcelable.Creator<NodeModel> {
        override fun createFromParcel(parcel: Parcel): NodeModel {
            return NodeModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() != 0) arrayListOf<NodeBean>().apply {
                    repeat(parcel.readInt()) {
                        add(NodeBean.CREATOR.createFromParcel(parcel))
                    }
                } else null,
            )
        }

        override fun newArray(size: Int): Array<NodeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
        if (data == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(data.size)
            data.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
