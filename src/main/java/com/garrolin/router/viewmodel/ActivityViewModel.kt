/*
 * Runs a check for activities and publishes its progress as one ActivityModel stream.
 * checkActivity marks the model busy with state 2. An IO coroutine then signs and sends the query,
 * and for each returned activity it signs and sends an accept request, downloads the image with
 * Glide and publishes state 1. Any throw, including a null user id or mac, reaches the exception
 * handler and becomes state -1. Every change goes through postModel, which writes on the main
 * thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garrolin.router.App
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.ActivityAcceptRequest
import com.garrolin.router.http.request.ActivityRequest
import com.garrolin.router.model.ActivityModel
import com.garrolin.router.repository.ActivityRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityViewModel(
    val repository: ActivityRepository
) : BaseViewModel() {

    /**
     * Starts from ActivityModel.initial(), so postModel always finds a value unless something sets
     * it to null.
     */
    private val _activityLiveData = MutableLiveData(ActivityModel.initial())

    val activityLiveData: LiveData<ActivityModel>
        get() = _activityLiveData

    /**
     * 检查活动
     * @param userId 用户 id
     * @param mac 设备 mac
     */
    fun checkActivity(userId: Int?, mac: String?) {
        // Catches every exception thrown inside the launched coroutine and records it in the model
        // with state -1, which also clears the busy state 2.
        val handler = CoroutineExceptionHandler { _, exception ->
            KLog.i("检查活动推送失败：${exception}")
            _activityLiveData.postModel {
                it.copy(state = -1, error = exception)
            }
        }
        // State 2 means a check is still running, so a second call returns without starting
        // another one.
        if (_activityLiveData.value?.state == 2) {
            KLog.i("检查活动推送已经存在")
            return
        }
        _activityLiveData.postModel {
            it.copy(state = 2)
        }
        // Network calls and the blocking image load below run on the IO dispatcher, off the main
        // thread.
        viewModelScope.launch(Dispatchers.IO + handler) {
            // These throws are not caught here; the handler turns them into state -1.
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (mac == null) {
                throw ErrorEntity.NULL_DEVICE_MAC.error
            }
            // 查询活动
            val request = ActivityRequest(userId, mac, tgyId = "308311739", version = "3.5.1")
            request.sign = CryptUtil.encryptRequest(1, null, request)
            // A Success with a null or empty list ends the check here, back in the initial state.
            val activityBeans = when(val results = repository.checkActivity(request)) {
                is Results.Success -> results.result.activityList
                is Results.Error -> throw results.error
            }
            if (activityBeans.isNullOrEmpty()) {
                _activityLiveData.postModel {
                    it.copy(state = ActivityModel.initial().state)
                }
                return@launch
            }
            // Each activity posts its own state 1 in turn, so with two activities the observer
            // sees the first, then the second. A failure on the second posts -1 after the first
            // was shown, and any later activities are skipped.
            for (bean in activityBeans) {
                // 接受活动
                val acceptRequest = ActivityAcceptRequest(
                    userId,
                    bean.pushId,
                    bean.pushInfo.pushInfoId,
                    bean.createTime
                )
                acceptRequest.sign = CryptUtil.encryptRequest(1, null, acceptRequest)
                // Only the Error branch matters here; the success value is discarded.
                when(val results = repository.acceptActivity(acceptRequest)) {
                    is Results.Error -> throw results.error
                    is Results.Success -> results.result
                }
                // 加载图片
                val bitmap = Glide.with(App.getInstance())
                    .asBitmap()
                    .load(bean.pushInfo.propUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit()
                    .get()
                // The get() above blocks this IO thread until the bitmap loads, and a failed load
                // throws and ends in state -1.
                _activityLiveData.postModel {
                    it.copy(state = 1, data = bean, img = bitmap)
                }
            }
        }
    }

    // 在主线程直接更新数据，否则切换到主线程更新
    private inline fun MutableLiveData<ActivityModel>.postModel(crossinline update: (ActivityModel) -> ActivityModel) {
        // On the main thread the update is applied at once; any other thread must hand it to the
        // main looper.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // Throws only if the value was set to null, since the field starts non-null.
            val model = value
                ?: throw NullPointerException("MutableLiveData<${ActivityModel::class.java}> not contain value.")
            value = update(model)
        } else {
            // Posted blocks run in queue order and read the value when they run, so each update
            // applies to the latest model.
            Handler(Looper.getMainLooper()).post {
                val model = value
                    ?: throw NullPointerException("MutableLiveData<${ActivityModel::class.java}> not contain value.")
                value = update(model)
            }
        }
    }
}
