/*
 * Runs game searches on Dispatchers.IO and publishes each search's progress through
 * gameSearchLiveData. initSearchGameConfig seeds the repository's default list and requests the
 * search config. searchGame then filters the config list, or the default list as a fallback, by
 * operator code and search text. Each LiveData write happens on the main looper, and searchJob
 * keeps searches from overlapping until cancelSearchGame or completion ends one.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.bean.GameBean
import com.garrolin.router.error.Errors
import com.garrolin.router.handler.GameHandler
import com.garrolin.router.http.Results
import com.garrolin.router.model.GameSearchModel
import com.garrolin.router.repository.ConfigRepository
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class GameSearchViewModel(private val repository: ConfigRepository) : BaseViewModel() {

    private var searchJob: Job? = null
    /**
     * searchGame copies the current value each time: it sets state 2 when it starts, state 1 with
     * data on success and state -1 with error on failure.
     */
    private val _gameSearchLiveData = MutableLiveData(GameSearchModel.initial())  //搜索游戏数据livedata
    val gameSearchLiveData: LiveData<GameSearchModel>
        get() = _gameSearchLiveData

    /**
     * 初始化游戏搜索配置
     */
    fun initSearchGameConfig() {
        // Failures here are only logged and leave gameSearchLiveData unchanged.
        val exception = CoroutineExceptionHandler { _, throwable ->
            KLog.i("游戏数据", "初始化游戏搜索配置——失败：$throwable")
        }
        viewModelScope.launch(Dispatchers.IO + exception) {
            // Seeds the defaults from GameHandler only when the repository has none, so a later
            // search has a fallback if the config request fails.
            if (repository.searchGameConfigDefaultList.isNullOrEmpty()) {
                GameHandler.getSearchData(App.instance)?.let {
                    repository.searchGameConfigDefault = it
                }
            }
            when (val list = repository.getSearchGameConfig()) {
                is Results.Success -> list.result
                is Results.Error -> {}
            }
        }
    }

    /**
     * 搜索游戏数据，根据游戏类型与游戏名称进行搜索数据
     * @param gameType 游戏类型
     * @param search 游戏名称
     */
    fun searchGame(gameType: Int, search: String?) {
        // Catches whatever the search coroutine throws, including Errors.NullError, and turns it
        // into state -1. Cancellation is not delivered to a CoroutineExceptionHandler, so
        // cancelSearchGame sets no error.
        val exception = CoroutineExceptionHandler { _, throwable ->
            KLog.i("游戏数据", "搜索游戏数据——失败：$throwable")
            // 主线程直接更新，否则切回主线程更新
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _gameSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                _gameSearchLiveData.value = model.copy(state = -1, error = throwable)
            } else {
                // LiveData.value must be set on the main thread, so a failure raised off the main
                // thread is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    val model = _gameSearchLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                    _gameSearchLiveData.value = model.copy(state = -1, error = throwable)
                }
            }
        }
        // While the previous search job has not completed, a new call returns without searching.
        if (searchJob?.isCompleted == false) {
            KLog.i("游戏数据", "搜索游戏数据——执行中")
            return
        }
        searchJob = viewModelScope.launch(Dispatchers.IO + exception) {
            KLog.i("游戏数据", "搜索游戏数据——开始")
            // On Dispatchers.IO this branch normally posts. Posts to one looper run in order, so
            // state 2 reaches observers before a later 1 or -1.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _gameSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                _gameSearchLiveData.value = model.copy(state = 2)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _gameSearchLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                    _gameSearchLiveData.value = model.copy(state = 2)
                }
            }
            // A null or empty search fails after state 2 is already queued, so observers see 2 and
            // then -1.
            if (search.isNullOrEmpty()) throw Errors.NullError()  //抛出错误
            val configList = when (val list = repository.getSearchGameConfig()) {
                is Results.Success -> {
                    list.result
                }
                is Results.Error -> {
                    null
                }
            }
            // The fallback order is the remote config, then the repository default list, then
            // defaults reloaded from GameHandler; if all are empty, the search fails.
            var dataList = if (configList.isNullOrEmpty()) {
                repository.searchGameConfigDefaultList
            } else {
                configList
            }
            if (dataList.isNullOrEmpty()) {
                GameHandler.getSearchData(App.instance)?.let {
                    repository.searchGameConfigDefault = it
                }
                dataList = repository.searchGameConfigDefaultList
            }
            if (dataList.isNullOrEmpty()) throw Errors.NullError(message = "游戏数据为空")
            // A game must also have a non-null searchDict containing the search text lowercased,
            // so "ABC" matches only where searchDict contains "abc".
            val gameList = dataList.filter {
                (when (gameType) {
                    // gameType 1 keeps games whose gameOperator contains none of 11002, 11006 or
                    // 11007. Types 2, 3 and 4 need 11002, 11006 and 11007 respectively, 6 behaves
                    // like 4, and any other type yields an empty list.
                    1 -> !it.gameOperator.contains(11002)
                            && !it.gameOperator.contains(11006) && !it.gameOperator.contains(11007)
                    2 -> it.gameOperator.contains(11002)
                    3 -> it.gameOperator.contains(11006)
                    4 -> it.gameOperator.contains(11007)
                    6 -> it.gameOperator.contains(11007)
                    else -> false
                }) && it.searchDict?.contains(search.lowercase(Locale.getDefault())) ?: false
            }.map {
                // Each result carries the caller's gameType.
                GameBean(
                    it.gameId,
                    it.gameName,
                    gameType
                )
            }.toMutableList()
            KLog.i("游戏数据", "搜索游戏数据——完成：$gameList")
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _gameSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                _gameSearchLiveData.value = model.copy(state = 1, data = gameList)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _gameSearchLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${GameSearchModel::class.java}> not contain value.")
                    _gameSearchLiveData.value = model.copy(state = 1, data = gameList)
                }
            }
        }
    }

    /**
     * 取消搜索游戏数据
     */
    fun cancelSearchGame() {
        // Lets the next searchGame call start; updates already posted to the main looper still
        // run.
        searchJob?.cancel()
    }
}
