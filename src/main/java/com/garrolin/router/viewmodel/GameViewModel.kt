/*
 * Loads two game lists, one for the phone and one for the router, from the repository and exposes
 * each as a LiveData of GameModel whose state field tracks the request. Each loader returns early
 * if its state is 2, meaning a request is running. Otherwise it sets state 2, fetches on the IO
 * dispatcher, and then writes state 1 with the list. On failure, a coroutine exception handler
 * writes state -1 with the exception instead. Every write goes through postModel, so it runs on
 * the main thread against the current value. A companion extension checks a game id against a
 * fixed allow list.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.bean.GameBean
import com.garrolin.router.http.Results
import com.garrolin.router.model.GameModel
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GameViewModel(private val repository: GameRepository) : BaseViewModel() {

    /**
     * Starts from GameModel.initial() so postModel always finds a value; a null value would make
     * postModel throw.
     */
    private val _gamePhoneListLiveData: MutableLiveData<GameModel> = MutableLiveData(GameModel.initial())
    val gamePhoneListLiveData: LiveData<GameModel> = _gamePhoneListLiveData
    private val _gameRouterListLiveData: MutableLiveData<GameModel> = MutableLiveData(GameModel.initial())
    val gameRouterListLiveData: LiveData<GameModel> = _gameRouterListLiveData

    /**
     * Synchronous pass-through to the repository, apart from the LiveData state.
     */
    fun getPhoneGame(): GameBean? {
        return repository.getPhoneGame()
    }

    /**在主线程更新数据，非主线程时投递到主线程执行*/
    private inline fun <reified T> MutableLiveData<T>.postModel(crossinline update: (T) -> T) {
        // On the main thread the update applies at once; elsewhere it is posted, and the model it
        // copies is whatever value holds when the post runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = update(model)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
                value = update(model)
            }
        }
    }

    fun getPhoneGameList() {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("游戏数据", "获取手机游戏数据——失败：$exception")
            _gamePhoneListLiveData.postModel { it.copy(-1, exception) }
        }
        // From the main thread the check and the state change to 2 happen in one call, so a second
        // call right after it returns early.
        if (_gamePhoneListLiveData.value?.state == 2) {
            KLog.i("游戏数据", "获取手机游戏数据——执行中")
            return
        }
        KLog.i("游戏数据", "获取手机游戏数据——开始")
        _gamePhoneListLiveData.postModel { it.copy(2) }
        // An Error result is rethrown so that both network failures and error results reach the
        // exception handler and set state -1.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val response = repository.getPhoneGameList()
            when (response) {
                is Results.Success -> {
                    KLog.i("游戏数据", "获取手机游戏数据——成功：${response.result}")
                    _gamePhoneListLiveData.postModel { it.copy(1, data = response.result as List<GameBean>) }
                }
                is Results.Error -> throw response.error
            }
        }
    }

    /**
     * Same flow as getPhoneGameList but with its own LiveData, so the router and phone requests do
     * not block each other.
     */
    fun getRouterGameList() {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("游戏数据", "获取路由器游戏数据——失败：$exception")
            _gameRouterListLiveData.postModel { it.copy(-1, exception) }
        }
        if (_gameRouterListLiveData.value?.state == 2) {
            KLog.i("游戏数据", "获取路由器游戏数据——执行中")
            return
        }
        KLog.i("游戏数据", "获取路由器游戏数据——开始")
        _gameRouterListLiveData.postModel { it.copy(2) }
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val response = repository.getRouterGameList()
            when (response) {
                is Results.Success -> {
                    KLog.i("游戏数据", "获取路由器游戏数据——成功：${response.result}")
                    _gameRouterListLiveData.postModel { it.copy(1, data = response.result as List<GameBean>) }
                }
                is Results.Error -> throw response.error
            }
        }
    }


    companion object {
        /**允许加速Wi-Fi的游戏*/
        private val ACC_WIFI_GAME_LIST = arrayOf(25459, 25231)

        /**是否允许加速Wi-Fi*/
        fun Int.ableAccelerateWifi(): Boolean {
            // For example, 25459 gives true, while an id missing from the array, such as 1, gives
            // false.
            return ACC_WIFI_GAME_LIST.contains(this)
        }
    }
}
