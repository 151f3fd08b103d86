/*
 * Loads and holds the area and server list of a game for the router screen, plus the game the user
 * picked. getRouterGameServerList runs in the view model's scope and marks the shared
 * GameServerModel as loading (state 2). It takes zones from the game itself or from the repository
 * on the IO dispatcher, groups them into display entries and stores them with state 1. A failure
 * thrown along the way reaches exceptionState, which stores state -1 with the error. Every write
 * to the server model goes through postModel, which applies a copy-based update on the main
 * thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.bean.AreaServerBean
import com.garrolin.router.bean.AreaServerEntityBean
import com.garrolin.router.bean.GameAreaServerBean
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.GameServerInfo
import com.garrolin.router.bean.GameZone
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GameAreaRequest
import com.garrolin.router.model.GameServerModel
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 游戏数据ViewModel
 */
class GameRouterViewModel(private val repository: GameRepository) : BaseViewModel() {
    /**选择的路由器游戏 */
    private val _gameRouterSelectLiveData = MutableLiveData<GameBean>()
    val gameRouterSelectLiveData: LiveData<GameBean> = _gameRouterSelectLiveData

    /**路由器服务器列表数据 */
    private val _gameRouterServerLiveData: MutableLiveData<GameServerModel> =
        MutableLiveData(GameServerModel.initial())
    val gameRouterServerLiveData: LiveData<GameServerModel> = _gameRouterServerLiveData

    /**区服数据请求的异常处理 */
    private val exceptionState = CoroutineExceptionHandler { _, throwable ->
        KLog.i("游戏数据", "获取手机游戏区服数据——失败：$throwable")
        // Only state and error are replaced, so after a failed reload the model still carries the
        // previous data.
        _gameRouterServerLiveData.postModel { it.copy(state = -1, error = throwable) }
    }

    /**
     * 获取路由器游戏区服数据
     */
    fun getRouterGameServerList(game: GameBean?) {
        viewModelScope.launch(exceptionState) {
            // State 2 means a request is in progress, so a second call only logs. The value is
            // read and the state 2 update below is applied on the main thread, with no suspension
            // in between.
            if (_gameRouterServerLiveData.value?.state == 2) {
                KLog.i("游戏数据", "获取游戏区服数据——执行中")
            } else {
                KLog.i("游戏数据", "获取手机游戏区服数据——开始")
                _gameRouterServerLiveData.postModel { it.copy(state = 2) }
                // A null game fails only after state 2 is set, so the handler still moves the
                // state on to -1.
                game ?: throw ErrorEntity.NULL_GAME.error
                //获取区服数据
                val gameZloneList = if (game.gameZone.isNullOrEmpty()) {
                    val gameAreaRequest = GameAreaRequest(
                        game.gameId,
                        DeviceUtil.getDeviceId(App.instance)
                    ).apply {
                        sign = CryptUtil.encryptRequest(1, null, this)
                    }
                    KLog.i("签名数据sign，" + gameAreaRequest.sign)
                    val gameAreaResult = withContext(Dispatchers.IO) { repository.getGameAreaList(gameAreaRequest) }
                    // The repository call runs off the main thread; an Error result is rethrown
                    // here and ends in exceptionState.
                    val gameAreaList = when (gameAreaResult) {
                        is Results.Success -> {
                            gameAreaResult.result
                        }
                        is Results.Error -> throw gameAreaResult.error
                    }
                    // A null areaList gives a null zone list, which yields no entries and so fails
                    // below with NULL_GAME_SERVER.
                    gameAreaList.areaList?.map { area ->
                        GameZone(
                            areaId = area.areaId,
                            areaName = area.areaName,
                            serverInfoList = area.serverList.map { GameServerInfo(it.serverId, it.serverName) },
                            area.serverList.map { it.serverId }
                        )
                    }
                } else game.gameZone
                // Each zone with servers becomes its own entry, in input order; zones without
                // servers are gathered into one "其他" entry added last. For zones A (s1, s2), B
                // (none) and C (s3), the result is A[s1, s2], C[s3], 其他[B], where B's item carries
                // only the area id and name.
                val newAreaServerList = ArrayList<AreaServerEntityBean>()
                val otherServerList = AreaServerEntityBean(
                    "其他",
                    ArrayList()
                )
                gameZloneList?.forEach { gameZone ->
                    if (gameZone.serverInfoList.isEmpty()) {
                        otherServerList.serverList.add(
                            AreaServerBean(
                                areaId = gameZone.areaId,
                                areaName = gameZone.areaName
                            )
                        )
                    } else {
                        val areaServerEntity =
                            AreaServerEntityBean(gameZone.areaName, ArrayList())
                        gameZone.serverInfoList.forEach { server ->
                            areaServerEntity.serverList.add(
                                AreaServerBean(
                                    areaId = gameZone.areaId,
                                    areaName = gameZone.areaName,
                                    serverId = server.serverId,
                                    serverName = server.serverName
                                )
                            )
                        }
                        newAreaServerList.add(areaServerEntity)
                    }
                }
                if (otherServerList.serverList.isNotEmpty()) {
                    newAreaServerList.add(otherServerList)
                }
                if (newAreaServerList.isEmpty()) throw ErrorEntity.NULL_GAME_SERVER.error
                // The stored game carries the resolved zone list, so a game whose zones came from
                // the network is returned with them filled in.
                val gameAreaServer = GameAreaServerBean(
                    game = game.copy(gameZone = gameZloneList),
                    serverEntityList = newAreaServerList
                )
                KLog.i("游戏数据", "获取路由器游戏区服数据——成功：$gameAreaServer")
                _gameRouterServerLiveData.postModel {
                    it.copy(
                        state = 1,
                        data = gameAreaServer
                    )
                }
            }
        }
    }

    /**
     * 选择路由器游戏
     */
    fun selectRouterGame(game: GameBean) {
        // The block runs on an IO thread, so the selection reaches the LiveData through a Handler
        // post to the main looper rather than by a direct set.
        viewModelScope.launch(Dispatchers.IO) {
            KLog.i("游戏数据", "选择路由器游戏：$game")
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                _gameRouterSelectLiveData.value = game
            } else {
                Handler(Looper.getMainLooper()).post { _gameRouterSelectLiveData.value = game }
            }
        }
    }
}

/**
 * 在主线程上基于当前值更新数据，当前值为空时抛出异常
 */
private inline fun <reified T> MutableLiveData<T>.postModel(crossinline update: (T) -> T) {
    // On the main thread the update is applied at once, so a read of value right after sees it;
    // from other threads it is queued and applied later.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val model = value
            ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
        value = update(model)
    } else {
        // The current value is read when the posted block runs, not when it is posted, so queued
        // updates build on each other in order; a null value then throws on the main thread.
        Handler(Looper.getMainLooper()).post {
            val model = value
                ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = update(model)
        }
    }
}
