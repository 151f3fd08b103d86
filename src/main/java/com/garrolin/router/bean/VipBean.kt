/*
 * Holds a server reply that Gson maps from JSON keys such as server_time and login_mode, plus six
 * optional lists of tiered entries, and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the two numbers first. It then writes each list in declaration order as a
 * presence flag, a size and the elements' own parcel data. CREATOR.createFromParcel reads that
 * layout back in the same order. Both methods must change together, because a Parcel carries no
 * field names and any mismatch in order shifts every later read.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VipBean(@SerializedName("server_time") var serverTime:Long,
                   @SerializedName("login_mode") var loginMode:Int,
                   @SerializedName("ssvip") var ssvip:List<SSVip>?,
                   @SerializedName("svip") var svip:List<SVip>?,
                   @SerializedName("vip") var vip: List<Vip>?,
                   @SerializedName("msvip") var msvip: List<MSVip>?,
                   @SerializedName("mvip") var mvip: List<MVip>?,
                   @SerializedName("free") var free: List<Free>?):
    Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For ssvip = listOf(a, b) this writes 1, then 2, then a's fields and then b's fields. A null
     * list writes only 0, and an empty list writes 1 and then 0, so null and empty stay distinct
     * after reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serverTime)
        parcel.writeInt(loginMode)
        if (ssvip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The let is needed because a var property cannot be smart-cast after the null check
            // above.
            ssvip?.let {
                parcel.writeInt(it.size)
                // Each element writes itself inline with the same flags, so its own reader must
                // consume exactly what it wrote or every later field is misread.
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
        if (svip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            svip?.let {
                parcel.writeInt(it.size)
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
        if (vip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vip?.let {
                parcel.writeInt(it.size)
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
        if (msvip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            msvip?.let {
                parcel.writeInt(it.size)
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
        if (mvip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mvip?.let {
                parcel.writeInt(it.size)
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
        if (free == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            free?.let {
                parcel.writeInt(it.size)
                it.forEach { vip -> vip.writeToParcel(parcel, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VipBean> {
        /**
         * Reads fields in the exact order writeToParcel wrote them. Each list is null when its
         * flag is 0. Otherwise it is filled by calling the element type's parcel reader once per
         * count read next.
         */
        override fun createFromParcel(parcel: Parcel): VipBean {
            val serverTime = parcel.readLong()
            val loginModel = parcel.readInt()
            val ssvip = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The size only presizes the ArrayList; the loop below still reads one element per
                // count.
                val tempList = ArrayList<SSVip>(size)
                for (i in 0 until size) {
                    tempList.add(SSVip.createFromParcel(parcel))
                }
                tempList
            }
            val svip = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tempList = ArrayList<SVip>(size)
                for (i in 0 until size) {
                    tempList.add(SVip.createFromParcel(parcel))
                }
                tempList
            }
            val vip = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tempList = ArrayList<Vip>(size)
                for (i in 0 until size) {
                    tempList.add(Vip.CREATOR.createFromParcel(parcel))
                }
                tempList
            }
            val msvip = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tempList = ArrayList<MSVip>(size)
                for (i in 0 until size) {
                    tempList.add(MSVip.createFromParcel(parcel))
                }
                tempList
            }
            val mvip = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tempList = ArrayList<MVip>(size)
                for (i in 0 until size) {
                    tempList.add(MVip.createFromParcel(parcel))
                }
                tempList
            }
            val free = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val tempList = ArrayList<Free>(size)
                for (i in 0 until size) {
                    tempList.add(Free.createFromParcel(parcel))
                }
                tempList
            }
            // The locals are passed positionally, so their order must match the constructor's
            // parameter order.
            return VipBean(serverTime, loginModel, ssvip, svip, vip, msvip, mvip, free)
        }

        /**
         * Builds the typed array that Android needs when unparcelling arrays of this bean, with
         * every slot starting as null.
         */
        override fun newArray(size: Int): Array<VipBean?> {
            return arrayOfNulls(size)
        }
    }
}
