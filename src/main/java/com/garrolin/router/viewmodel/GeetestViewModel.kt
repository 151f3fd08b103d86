/*
 * Drives a Geetest GT3 captcha flow in three stages, init, register and validate, each tracked by
 * its own LiveData model. The code sets each model's state to 2 while running, 1 on success and -1
 * with the throwable on failure. Each stage refuses to start while its model is already in state
 * 2, then runs on Dispatchers.IO under a CoroutineExceptionHandler, so anything thrown inside ends
 * as state -1. init() also installs a listener that moves the init model to state 3 on the SDK's
 * button click and to 4 with the dialog result string. All model updates go through asyncValue so
 * they are applied on the main thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.garrolin.router.bean.GeetestBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GeetestRegisterRequest
import com.garrolin.router.http.request.GeetestValidateRequest
import com.garrolin.router.model.GeetestInitModel
import com.garrolin.router.model.GeetestRegisterModel
import com.garrolin.router.model.GeetestValidateModel
import com.garrolin.router.repository.GeetestRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

// Updates the LiveData value directly on the main thread, otherwise posts the update to it.
private inline fun <reified T : Any> asyncValue(data: MutableLiveData<T>, crossinline block: T.() -> T) {
    // The path is chosen by comparing the current thread with the main looper's thread; on the
    // main thread the update is synchronous, so a read of data.value right after it sees the new
    // model.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val model = data.value
            ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
        data.value = model.block()
    } else {
        // Off the main thread the block runs later on the main looper, so the model is read and
        // copied at that later time, and a read of data.value straight after this call can still
        // return the old model.
        Handler(Looper.getMainLooper()).post {
            val model = data.value
                ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            data.value = model.block()
        }
    }
}

class GeetestViewModel(private val repository: GeetestRepository) : BaseViewModel() {

    private val _geetestInitLiveData = MutableLiveData(GeetestInitModel.initial())
    val geetestInitLiveData: LiveData<GeetestInitModel> = _geetestInitLiveData
    private val _geetestRegisterLiveData = MutableLiveData(GeetestRegisterModel.initial())
    val geetestRegisterLiveData: LiveData<GeetestRegisterModel> = _geetestRegisterLiveData
    private val _geetestValidateLiveData = MutableLiveData(GeetestValidateModel.initial())
    val geetestValidateLiveData: LiveData<GeetestValidateModel> = _geetestValidateLiveData

    /**
     * Adapts GT3Listener to two abstract callbacks: onButtonClick forwards to onRegister and
     * onDialogResult to onVerify, while the success, failure, statistics, close and captcha-code
     * callbacks are left empty.
     */
    abstract class GeetestListener : GT3Listener() {
        abstract fun onRegister()
        abstract fun onVerify(result: String)

        override fun onDialogResult(result: String) {
            onVerify(result)
        }
        override fun onButtonClick() {
            onRegister()
        }
        override fun onSuccess(result: String) { }
        override fun onFailed(errorBean: GT3ErrorBean) { }
        override fun onStatistics(result: String) { }
        override fun onClosed(num: Int) { }
        override fun onReceiveCaptchaCode(code: Int) { }
    }

    fun init(phoneNumber: String?, geetestConfig: GT3ConfigBean, geetestUtils: GT3GeetestUtils) {
        // Catches anything thrown inside the coroutine launched below, including the ParamError
        // for a bad phone number and any exception from geetestUtils.init, and records it as state
        // -1 with the throwable.
        val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            KLog.i("验证码", "极验证初始化——失败：" + throwable)
            asyncValue(_geetestInitLiveData) {
                copy(state = -1, error = throwable)
            }
        }
        // A second call while state is 2 returns without launching; the check reads the current
        // value, so it sees state 2 at once only if the earlier call ran on the main thread.
        if (_geetestInitLiveData.value?.state == 2) {
            KLog.i("验证码", "极验证初始化——执行中")
            return
        }
        KLog.i("验证码", "极验证初始化——开始")
        asyncValue(_geetestInitLiveData) {
            copy(state = 2)
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // Null, empty or shorter than 6 characters is rejected, e.g. "12345" has length 5 and
            // throws while "123456" passes; throwing inside the coroutine sends the error to
            // errorHandler rather than the caller.
            if (phoneNumber.isNullOrEmpty() || phoneNumber.length < 6) {
                throw Errors.ParamError(message = "请输入正确的手机号")
            }
            geetestConfig.apply {
                pattern = 1
                canceledOnTouchOutside = false
                lang = null
                timeout = 10000
                webviewTimeout = 10000
                listener = object : GeetestListener() {
                    override fun onRegister() {
                        asyncValue(_geetestInitLiveData) {
                            copy(state = 3)
                        }
                    }
                    override fun onVerify(result: String) {
                        asyncValue(_geetestInitLiveData) {
                            // The raw dialog result string is kept in the model's data field
                            // alongside state 4.
                            copy(state = 4, data = result)
                        }
                    }
                }
            }
            // State 1 is set only after this call returns without throwing; an exception here
            // skips it and goes to errorHandler instead.
            geetestUtils.init(geetestConfig)
            // 极验证初始化结束success
            asyncValue(_geetestInitLiveData) {
                copy(state = 1)
            }
        }
    }

    fun register() {
        val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            KLog.i("极验证", "极验证注册——失败：" + throwable)
            asyncValue(_geetestRegisterLiveData) {
                copy(state = -1, error = throwable)
            }
        }
        if (_geetestRegisterLiveData.value?.state == 2) {
            KLog.i("极验证", "极验证注册——执行中")
            return
        }
        KLog.i("极验证", "极验证注册——开始")
        asyncValue(_geetestRegisterLiveData) {
            copy(state = 2)
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val result = repository.register(
                GeetestRegisterRequest().apply {
                    // The sign is computed from the request object itself inside apply, so it is
                    // filled in after construction and before repository.register receives the
                    // request.
                    sign = CryptUtil.encryptRequest(
                        1,
                        null,
                        this
                    )
                    KLog.i("签名数据sign，" + sign)
                })
            // A Results.Error is rethrown rather than handled here, so errorHandler records state
            // -1 the same way as for any other failure.
            when (result) {
                is Results.Success -> {
                    val data: GeetestBean = result.result
                    KLog.i("极验证", "极验证注册——成功：" + data)
                    asyncValue(_geetestRegisterLiveData) {
                        copy(state = 1, data = data)
                    }
                }
                is Results.Error -> {
                    // 注册发生错误
                    throw result.error
                }
            }
        }
    }

    fun validate(result: String?) {
        val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            KLog.i("极验证", "极验证验证——失败：" + throwable)
            asyncValue(_geetestValidateLiveData) {
                copy(state = -1, error = throwable)
            }
        }
        if (_geetestValidateLiveData.value?.state == 2) {
            KLog.i("极验证", "极验证验证——执行中")
            return
        }
        KLog.i("极验证", "极验证验证——开始")
        asyncValue(_geetestValidateLiveData) {
            copy(state = 2)
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // Null or empty input fails before any parsing or network call.
            if (result.isNullOrEmpty()) {
                throw Errors.ParamError(message = "获取验证码失败")
            }
            // JSONObject throws on malformed text and getString throws when a key is missing, and
            // either way errorHandler sets state -1.
            JSONObject(result).apply {
                val validate = getString("geetest_validate")
                val seccode = getString("geetest_seccode")
                val challenge = getString("geetest_challenge")
                repository.validate(
                        GeetestValidateRequest(challenge, validate, seccode).apply {
                            sign = CryptUtil.encryptRequest(
                                1,
                                null,
                                this
                            )
                            KLog.i("签名数据sign，" + sign)
                        }).apply {
                    when(this) {
                        is Results.Success -> {
                            this.result
                            KLog.i("极验证", "极验证验证——成功")
                            // 验证成功
                            asyncValue(_geetestValidateLiveData) {
                                // On success only the state changes; nothing from the Success
                                // result is stored in the validate model.
                                copy(state = 1)
                            }
                        }
                        is Results.Error -> {
                            // 验证发生错误
                            throw this.error
                        }
                    }
                }
            }
        }
    }

}
