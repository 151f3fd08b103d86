/*
 * Holds a state code, an optional error and an optional GameAreaServerBean, and converts itself to
 * and from an Android Parcel in the order state, error, presence flag, payload. isSingleServer
 * inspects the payload and, when it lists one area with one server, copies that server's fields
 * into the payload's game and returns it.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.GameAreaServerBean
import com.garrolin.router.bean.GameBean

data class GameServerModel(
    @GameServerState
    val state: Int,
    val error: Throwable?,
    val data: GameAreaServerBean?
) : IModel, Parcelable {

    /**
     * Returns the game filled in with its only area/server when exactly one exists, otherwise null.
     */
    fun isSingleServer(): GameBean? {
        data?.serverEntityList?.let {
            // Needs exactly one entry holding exactly one server; one entry with two servers, or
            // two entries, falls through to null.
            if (it.size == 1 && it[0].serverList.size == 1) {
                val server = it[0].serverList[0]
                // apply changes the game object stored in data itself, so its fields stay changed
                // after the call; this return exits isSingleServer from inside the let block.
                return data.game.apply {
                    areaId = server.areaId
                    // Area "A" with server "S1" gives "A/S1"; a null or empty server name gives
                    // just "A".
                    areaName = if (server.serverName.isNullOrEmpty()) {
                        server.areaName
                    } else {
                        "${server.areaName}/${server.serverName}"
                    }
                    zoneName = server.areaName
                    serverId = server.serverId
                    serverName = server.serverName
                }
            }
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // 0 marks null data, 1 is followed by the data
        val model = this.data
        if (model == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            model.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameServerModel> {
        override fun createFromParcel(parcel: Parcel): GameServerModel {
            return GameServerModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else GameAreaServerBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GameServerModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameServerModel> = Creator()

        fun initial(): GameServerModel = GameServerModel(
            0, null, null
        )
    }

}
