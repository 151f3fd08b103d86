/*
 * Serves game lists and search configuration from local storage after first trying to refresh it
 * from the remote source. Each refreshing method asks the remote source, copies a successful
 * non-empty reply into the local data source, and then answers from what is stored. Callers
 * therefore get cached data even when the remote call fails, and get a NullError only when nothing
 * is stored. The search config also carries a Last-Modified value between calls and gets a
 * lowercase search string per game. Phone game selection, the default search config and game areas
 * pass through without this caching.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.GameSearchConfigBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GameAreaRequest
import com.garrolin.router.http.response.GameAreaListResponse
import com.garrolin.router.source.local.GameLocalDataSource
import com.garrolin.router.source.remote.GameRemoteDataSource
import java.util.Locale

class GameRepository(
    private val local: GameLocalDataSource,
    private val remote: GameRemoteDataSource
) : IRepository {

    val routerGameList: List<GameBean>?
        get() = local.routerGameList

    val phoneGameList: List<GameBean>?
        get() = local.phoneGameList

    /**
     * Returns the game last stored by selectPhoneGame, or whatever the local source already holds.
     */
    fun getPhoneGame(): GameBean? = local.phoneGame

    fun getSearchGameConfigList(): List<GameSearchConfigBean>? = local.searchGameConfigList

    fun getSearchGameConfigDefaultList(): List<GameSearchConfigBean>? =
        local.searchGameConfigDefaultList

    suspend fun getRouterGameList(): Results<List<GameBean>> = remote.getRouterGameList().apply {
        // An empty success does not overwrite the cache, so a previously stored list survives it.
        if (this is Results.Success && result.isNotEmpty()) {
            local.routerGameList = result
        }
    }.let {
        // Answer from the cached list, which the remote result may just have updated
        val list = routerGameList
        // Example: the remote call fails but three games are stored, so the reply is Success with
        // those three; with nothing stored the reply is NullError, and the remote error itself is
        // dropped.
        if (list.isNullOrEmpty()) {
            return Results.error(Errors.NullError())
        }
        return@let Results.success(list)
    }

    /**
     * Same refresh-then-read pattern as getRouterGameList, applied to the phone game list.
     */
    suspend fun getPhoneGameList(): Results<List<GameBean>> = remote.getPhoneGameList().apply {
        if (this is Results.Success && result.isNotEmpty()) {
            local.phoneGameList = result
        }
    }.let {
        val list = phoneGameList
        if (list.isNullOrEmpty()) {
            return Results.error(Errors.NullError())
        }
        return@let Results.success(list)
    }

    /**
     * Sends the saved Last-Modified value and stores the one from a successful reply that carries a
     * games list, which may be null if the header is absent.
     */
    suspend fun getSearchGameConfig(): Results<List<GameSearchConfigBean>> = remote.getSearchGameConfig(
        local.searchGameConfigModified
    ).apply {
        // A success with null games changes neither the stored Last-Modified value nor the stored
        // list.
        if (this is Results.Success && result.games != null) {
            local.searchGameConfigModified = headers?.get("Last-Modified")
            local.searchGameConfigList = result.games?.also {
                // Each game is searchable by its search keys and its name, in lower case
                it.forEach { item ->
                    val searchKey = item.searchKey
                    // Appends to the item's own searchKey list, so the game name also stays among
                    // its search keys afterwards.
                    searchKey.add(item.gameName)
                    // Example: keys ["Abc", "X"] and the name "Foo" give "abc;x;foo"; lower-casing
                    // follows the device's default locale.
                    item.searchDict = searchKey.joinToString(";").lowercase(Locale.getDefault())
                }
            }
        }
    }.let {
        // As with the game lists, a failed reply still succeeds when an earlier config list is
        // stored.
        val list = getSearchGameConfigList()
        if (list.isNullOrEmpty()) {
            return Results.error(Errors.NullError())
        }
        return@let Results.success(list)
    }

    fun setSearchGameConfigDefault(searchGameConfigDefaultList: List<GameSearchConfigBean>) {
        local.searchGameConfigDefaultList = searchGameConfigDefaultList
    }

    fun selectPhoneGame(game: GameBean) {
        local.phoneGame = game
    }

    /**
     * Sends the stored token with the request and returns the reply as is, without caching it.
     */
    suspend fun getGameAreaList(request: GameAreaRequest): Results<GameAreaListResponse> {
        return remote.getGameAreaList(local.token, request)
    }

}
