/*
 * Tracks whether the user agreement was accepted and a network code: 0 for none, 1 for WiFi, 2 for
 * any other transport with internet. Every write goes through updatePost, so the LiveData is only
 * set on the main thread, whichever thread calls in.
 */
package com.garrolin.router.viewmodel

import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.repository.SettingRepository
import com.garrolin.router.util.KLog
import com.garrolin.router.util.NetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel(private val repository: SettingRepository) : BaseViewModel() {
    /**
     * Null until setAgreeUserAgreement runs in this instance; the stored answer comes from
     * isAgreeUserAgreement instead.
     */
    private val _agreementLiveData = MutableLiveData<Boolean?>(null)
    private val agreementLiveData: LiveData<Boolean?> = _agreementLiveData

    private val _networkLiveData = MutableLiveData<Int?>(0)
    private val networkLiveData: LiveData<Int?> = _networkLiveData

    fun getAgreementLiveData(): LiveData<Boolean?> {
        return agreementLiveData
    }

    fun getNetworkLiveData(): LiveData<Int?> {
        return networkLiveData
    }

    fun isAgreeUserAgreement(): Boolean =
        repository.isAgreeUserAgreement()

    fun setAgreeUserAgreement(isAgree: Boolean) {
        repository.setAgreeUserAgreement(isAgree)
        updatePost(_agreementLiveData, isAgree)
    }

    fun setNetwork(type: Int) {
        updatePost(_networkLiveData, type)
    }

    /**
     * 判断是否有网络，耗时操作，线程中运行
     */
    fun checkNetwork(networkCapabilities: NetworkCapabilities?) {
        // On the IO dispatcher updatePost always takes the posting branch, so observers get the
        // new code only once the main thread runs the task.
        viewModelScope.launch(Dispatchers.IO) {
            KLog.i("网络状态", "检查网络：$networkCapabilities")
            // Null capabilities or a missing internet capability both give 0, so WiFi without
            // internet is 0, not 1; only the non-null case logs.
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (networkCapabilities != null) {
                    KLog.i("网络状态", "网络不可用")
                }
                updatePost(_networkLiveData, 0)
                return@launch
            }

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                KLog.i("网络状态", "WiFi网络")
                updatePost(_networkLiveData, 1)
            } else {
                KLog.i("网络状态", "其他网络")
                updatePost(_networkLiveData, 2)
            }
        }
    }

    /**
     * 判断网络可用性
     * @return Boolean
     */
    fun isConnectNetwork(): Boolean {
        // A cached 1 or 2 returns true without asking the system; only a failed system check
        // publishes 0, and a passing one leaves the cached code as it is.
        if (_networkLiveData.value == 1 || _networkLiveData.value == 2) {
            return true
        }
        if (!NetUtil.isConnectNetwork(App.instance)) {
            updatePost(_networkLiveData, 0)
            return false
        }
        return true
    }

    fun requestPermission() {
    }

    /**
     * 主线程直接设置值，其他线程切换到主线程设置
     */
    private fun <T> updatePost(data: MutableLiveData<T>, value: T) {
        // From any other thread the value is posted, so reading it right after the call may still
        // show the old value.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            data.value = value
        } else {
            Handler(Looper.getMainLooper()).post { data.value = value }
        }
    }
}
