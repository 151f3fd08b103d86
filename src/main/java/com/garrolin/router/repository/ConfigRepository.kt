/*
 * Keeps the game search configuration. It asks the remote source for the configuration, sending
 * the stored Last-Modified value. A successful reply is decrypted and parsed, each entry gets a
 * lowercase search string, and the list and header are saved locally. Every read comes from the
 * local source, so a failed or empty fetch still returns the earlier cached list.
 */
package com.garrolin.router.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameSearchConfigBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.response.GameSearchConfigResponse
import com.garrolin.router.source.local.ConfigLocalDataSource
import com.garrolin.router.source.remote.ConfigRemoteDataSource
import com.garrolin.router.util.CryptUtil
import java.util.Locale

/**
 * 服务配置相关
 */
class ConfigRepository(
    private val local: ConfigLocalDataSource,
    private val remote: ConfigRemoteDataSource
) : IRepository {

    val searchGameConfigList: List<GameSearchConfigBean>?
        get() = local.searchGameConfigList

    val searchGameConfigDefaultList: List<GameSearchConfigBean>?
        get() = local.searchGameConfigDefaultList

    suspend fun getSearchGameConfig(): Results<List<GameSearchConfigBean>?> {
        val results = remote.getSearchGameConfig(local.searchGameConfigModified)
        if (results is Results.Success) {
            // The remote result is an encrypted payload, and it becomes JSON for
            // GameSearchConfigResponse only after decryption.
            val json = CryptUtil.decryptGameSearch(results.result)
            val response = Gson().fromJson<GameSearchConfigResponse>(
                json,
                object : TypeToken<GameSearchConfigResponse>() {}.type
            )
            val configBeanList = response.games
            if (configBeanList != null) {
                for (temp in configBeanList) {
                    val tempList = temp.searchKey
                    // This appends the game name to the bean's own searchKey list. searchDict then
                    // joins all the parts with ';' and lowercases them, so keys [Ab, c] with name
                    // Xy give "ab;c;xy".
                    tempList.add(temp.gameName)
                    val tempString = tempList.joinToString(";")
                    temp.searchDict = tempString.lowercase(Locale.getDefault())
                }
                local.searchGameConfigList = configBeanList
                // The header is saved only together with a non-null games list, so the next
                // request's modification value matches data that was actually stored.
                local.searchGameConfigModified = results.headers?.get("Last-Modified")
            }
        }
        val searchGameConfigList = this.searchGameConfigList
        // This returns whatever is cached, from this fetch or an earlier one. A null or empty
        // cache becomes a NullError.
        return if (searchGameConfigList.isNullOrEmpty())
            Results.error(Errors.NullError())
        else
            Results.success(searchGameConfigList)
    }

    var searchGameConfigDefault: List<GameSearchConfigBean>?
        get() = local.searchGameConfigDefaultList
        set(searchGameConfigDefaultList) {
            local.searchGameConfigDefaultList = searchGameConfigDefaultList
        }
}
