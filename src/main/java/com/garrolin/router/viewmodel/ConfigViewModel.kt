package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.apiUtils.SobotBaseUrl
import com.garrolin.router.App
import com.garrolin.router.repository.ConfigRepository
import com.garrolin.router.util.KeyUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigViewModel(private val repository: ConfigRepository) : BaseViewModel() {

    /**
     * Starts at null rather than false, so observers can tell "not finished" apart from a result;
     * true is set on success, and false if SDK initialisation throws.
     */
    private val _configLiveData = MutableLiveData<Boolean>(null)
    val configLiveData: LiveData<Boolean> = _configLiveData

    fun initConfig() {
        // Failures during SDK initialisation are reported as false
        val handler = CoroutineExceptionHandler { coroutineContext, throwable -> _configLiveData.postValue(false) }
        viewModelScope.launch(Dispatchers.IO + handler) {
            SobotBaseUrl.setApi_Host("https://support.sobot.example")
            ZCSobotApi.initSobotSDK(App.instance, KeyUtil.keySobot, "")
            // Set directly on the main thread, otherwise hand the update to it
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                _configLiveData.value = true
            } else {
                // Under Dispatchers.IO this branch is the one normally taken; LiveData.setValue
                // throws off the main thread.
                Handler(Looper.getMainLooper()).post { _configLiveData.value = true }
            }
        }
    }

}
