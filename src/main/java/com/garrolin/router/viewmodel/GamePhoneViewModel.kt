/*
 * Loads a mobile game's areas and servers and publishes them, along with the selected game,
 * through LiveData. getPhoneGameServerList moves one shared server model through running, success
 * and failure states. It takes zones from the game itself or, when the game has none, from a
 * signed repository request, then groups them into titled server lists. Every LiveData write here
 * runs on the main looper, either directly or by posting. selectPhoneGame stores the choice in the
 * repository before publishing it.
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
import com.garrolin.router.http.response.GameAreaListResponse
import com.garrolin.router.model.GameServerModel
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 描述：手机游戏ViewModel
 */
class GamePhoneViewModel(
    private val repository: GameRepository
) : BaseViewModel() {

    private val _gamePhoneSelectLiveData = MutableLiveData<GameBean>()
    val gamePhoneSelectLiveData: LiveData<GameBean> = _gamePhoneSelectLiveData

    /**
     * Starts from GameServerModel.initial(), so updateServerModel always finds a value unless
     * something later sets it to null.
     */
    private val _gamePhoneServerLiveData = MutableLiveData(GameServerModel.initial())
    val gamePhoneServerLiveData: LiveData<GameServerModel> = _gamePhoneServerLiveData

    /**
     * Applies [transform] to the current server model on the main thread.
     */
    private inline fun updateServerModel(crossinline transform: (GameServerModel) -> GameServerModel) {
        val data = _gamePhoneServerLiveData
        // On the main thread the transform applies at once. From any other thread it is posted, so
        // it reads whatever value is current when the post runs, not at call time.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = data.value
                ?: throw NullPointerException("MutableLiveData<${GameServerModel::class.java}> not contain value.")
            data.value = transform(model)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = data.value
                    ?: throw NullPointerException("MutableLiveData<${GameServerModel::class.java}> not contain value.")
                data.value = transform(model)
            }
        }
    }

    /**
     * Any exception in the coroutine, including a null game or an empty result, goes to this
     * handler and ends as state -1 carrying the throwable.
     */
    fun getPhoneGameServerList(game: GameBean?) {
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i(TAG, "获取手机游戏区服数据——失败：$throwable")
            // -1: failed
            updateServerModel {
                it.copy(
                    state = -1,
                    error = throwable
                )
            }
        }

        // 是否执行中
        val isRunning = (_gamePhoneServerLiveData.value?.state == 2)
        // Only state 2 blocks a new request, so a call after success or failure starts a fresh
        // load.
        if (isRunning) {
            KLog.i(TAG, "获取游戏区服数据——执行中")
            return
        }
        KLog.i(TAG, "获取手机游戏区服数据——开始")
        // 2: running
        updateServerModel {
            it.copy(
                state = 2
            )
        }
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            if (game == null) throw ErrorEntity.NULL_GAME.error

            // Zones already attached to the game are reused without a network request. Only a null
            // or empty gameZone triggers the fetch.
            var areaList = if (!game.gameZone.isNullOrEmpty()) {
                game.gameZone
            } else {
                val fromServer = repository.getGameAreaList(
                    GameAreaRequest(
                        game.gameId,
                        DeviceUtil.getDeviceId(App.getInstance())
                    ).apply {
                        // The request is signed after its fields are set, because encryptRequest
                        // receives the request object itself.
                        sign = CryptUtil.encryptRequest(1, null, this)
                        KLog.i("签名数据sign，$sign")
                    }
                ).apply {
                    // A repository error is rethrown so the exception handler records it as a
                    // failure.
                    if (this is Results.Error) {
                        throw this.error
                    }
                }.let {
                    // Any result that is neither Success nor Error yields a null list. That leaves
                    // areaMap empty and is reported as NULL_GAME_SERVER.
                    val dataList =
                        (if (it is Results.Success) (it.result as GameAreaListResponse).areaList else null)
                    dataList?.map { serverArea ->
                        GameZone(
                            areaId = serverArea.areaId,
                            areaName = serverArea.areaName,
                            serverInfoList = serverArea.serverList.map { server ->
                                GameServerInfo(server.serverId, server.serverName)
                            },
                            serverIdList = serverArea.serverList.map { it.serverId }
                        )
                    }
                }
                fromServer
            }

            val areaMap = mutableListOf<AreaServerEntityBean>()
            val otherArea = AreaServerEntityBean(
                title = "其他",
                serverList = mutableListOf()
            )
            // For example, zones A (two servers), B (none) and C (none) produce two groups: A with
            // two entries, then the catch-all group holding B and C as area-only entries.
            areaList?.forEach {
                if (it.serverInfoList.isEmpty()) {
                    otherArea.serverList.add(
                        AreaServerBean(
                            areaId = it.areaId,
                            areaName = it.areaName
                        )
                    )
                } else {
                    val serverArea = AreaServerEntityBean(
                        title = it.areaName,
                        serverList = mutableListOf()
                    )
                    it.serverInfoList.forEach { serverInfo ->
                        serverArea.serverList.add(
                            AreaServerBean(
                                areaId = it.areaId,
                                areaName = it.areaName,
                                serverId = serverInfo.serverId,
                                serverName = serverInfo.serverName
                            )
                        )
                    }
                    areaMap.add(serverArea)
                }
            }
            // The catch-all group is added last, and only when at least one zone had no servers.
            if (otherArea.serverList.isNotEmpty()) {
                areaMap.add(otherArea)
            }

            if (areaMap.isEmpty()) throw ErrorEntity.NULL_GAME_SERVER.error
            // The game is copied with the resolved zones, so a later call with this game can skip
            // the request.
            val entity = GameAreaServerBean(
                game = game.copy(
                    gameZone = areaList
                ),
                serverEntityList = areaMap
            )
            KLog.i(TAG, "获取手机游戏区服数据——成功：$entity")
            // 1: success
            updateServerModel {
                it.copy(
                    state = 1,
                    data = entity
                )
            }
        }
    }

    fun selectPhoneGame(game: GameBean) {
        // The repository call runs before publishing, so observers see the selection only after it
        // has been stored.
        viewModelScope.launch(Dispatchers.IO) {
            KLog.i(TAG, "选择手机游戏：$game")
            repository.selectPhoneGame(game)
            val data = _gamePhoneSelectLiveData
            // On Dispatchers.IO this is normally a worker thread, so the value is usually set
            // through the posted runnable.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                data.value = game
            } else {
                Handler(Looper.getMainLooper()).post {
                    data.value = game
                }
            }
        }
    }

    companion object {
        private const val TAG = "游戏数据"
    }

}
