/*
 * Reads the search.json asset with Gson, then for each game appends gameName to its searchKey list
 * and stores all keys joined by ";" in lowercase as searchDict. For example, keys ["ab"] and name
 * "Cd" give "ab;cd". Every call re-reads the asset, and a null games list is returned as null.
 */
package com.garrolin.router.handler

import android.content.Context
import com.google.gson.Gson
import com.garrolin.router.bean.GameSearchConfigBean
import com.garrolin.router.http.response.GameSearchConfigResponse
import java.io.InputStreamReader
import java.util.Locale

object GameHandler {
    /**
     * 获取搜索数据
     * @param context Context
     * @return List<GameSearchConfigBean>?
     */
    fun getSearchData(context: Context): List<GameSearchConfigBean>? {
        val inputStream = context.assets.open("search.json")
        val mGameReleaseResponse = InputStreamReader(inputStream).use { Gson().fromJson(it, GameSearchConfigResponse::class.java) }
        mGameReleaseResponse.games?.onEach {
            val list = it.searchKey
            list.add(it.gameName)
            val str = list.joinToString(";").lowercase(Locale.getDefault())
            it.searchDict = str
        }
        return mGameReleaseResponse.games
    }
}
