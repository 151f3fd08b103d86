/*
 * Drives a phone verification-code screen: getVerifyCode checks the number and a captcha JSON
 * result, signs a request and sends it through the repository, while verifyTime counts down once
 * per second from the last send time the repository has stored. Both publish through LiveData
 * models whose state is 2 while running and 1 when finished. A failed code request sets state -1
 * and carries the throwable.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.VerifyCodeRequest
import com.garrolin.router.model.VerifyModel
import com.garrolin.router.model.VerifyTimeModel
import com.garrolin.router.repository.VerifyRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyViewModel(private val repository: VerifyRepository) : BaseViewModel() {
    /**
     * Seeded with VerifyModel.initial() because postModel throws when the LiveData holds no value.
     */
    private val _verifyCodeLiveData = MutableLiveData(VerifyModel.initial())
    val verifyCodeLiveData: LiveData<VerifyModel>
        get() = _verifyCodeLiveData

    /**
     * Countdown state, where data carries the remaining seconds.
     */
    private val _verifyTimeLiveData = MutableLiveData(VerifyTimeModel.initial())
    val verifyTimeLiveData: LiveData<VerifyTimeModel>
        get() = _verifyTimeLiveData

    // Updates the value on the main thread, posting to it when called from another thread
    private inline fun <reified T> MutableLiveData<T>.postModel(crossinline block: (model: T) -> T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // A missing value throws instead of being skipped, so every LiveData updated this way
            // must start with a model.
            val model = value
                ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = block(model)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = value
                    ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
                value = block(model)
            }
        }
    }

    fun getVerifyCode(regionCode: String, phoneNumber: String?, result: String?, tmplId: String) {
        // Catches parameter, JSON-parsing and repository errors thrown inside the coroutine and
        // turns each into state -1 with the throwable attached.
        val handler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("验证码", "获取验证码——失败：$throwable")
            _verifyCodeLiveData.postModel { model -> model.copy(-1, throwable) }
        }
        // A request already marked in progress returns early; state 2 is set before the coroutine
        // starts, to block repeated taps.
        if (_verifyCodeLiveData.value?.state == 2) {
            KLog.i("验证码", "获取验证码——执行中")
            return
        }
        KLog.i("验证码", "获取验证码——开始")
        _verifyCodeLiveData.postModel { model -> model.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + handler) {
            // A missing number, or one shorter than six characters, fails before any network call.
            if (phoneNumber.isNullOrEmpty() || phoneNumber.length < 6) {
                throw Errors.ParamError(message = "请输入正确的手机号")
            }
            if (result.isNullOrEmpty()) throw Errors.ParamError(message = "获取验证码失败")
            // getString throws if any of the three keys is absent, which also ends in state -1.
            val jsonObj = JSONObject(result)
            val validate = jsonObj.getString("geetest_validate")
            val seccode_verify = jsonObj.getString("geetest_seccode")
            val challenge = jsonObj.getString("geetest_challenge")
            // Region 86 sends the bare number; any other region is prefixed, so region 44 with
            // 12345678 becomes 44-12345678.
            val cellphone = if (regionCode == "86") phoneNumber else {
                "$regionCode-$phoneNumber"
            }
            val requestParam = VerifyCodeRequest(cellphone, validate, seccode_verify, challenge, "sj", tmplId)
            // The sign is computed only after every other field of the request is filled.
            requestParam.sign = CryptUtil.encryptRequest(1, null, requestParam)
            KLog.i("签名数据sign，${requestParam.sign}")
            val response = repository.verifyCode(requestParam)
            if (response is Results.Success) {
                KLog.i("验证码", "验证码发送成功：${response.result}")
                _verifyCodeLiveData.postModel { model -> model.copy(state = 1) }
            } else if (response is Results.Error) {
                // Rethrowing hands the repository error to the handler, which sets state -1.
                throw response.error
            }
        }

    }

    fun verifyTime(type : String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A countdown already running is left alone instead of starting a second loop.
            if (_verifyTimeLiveData.value?.state == 2) {
                KLog.i("验证码", "登录验证码倒计时——执行中")
                return@launch
            }
            //用当前时间减去上个时间，得到上次时间所在的秒
            val time = (System.currentTimeMillis() - repository.getVerifyTime(type)) / 1000.0
            // If the last send was 15.4 s ago, 15.4 rounds to 15 and the countdown starts at 45,
            // then ticks down to 1.
            var downTime = 60 - time.roundToInt()
            // The 1..60 range ends the loop at zero and skips it when the elapsed time is
            // negative, which gives a value above 60.
            while (downTime in 1..60) {
                _verifyTimeLiveData.postModel { model -> model.copy(state = 2, data = downTime) }
                delay(1000)
                downTime--
            }
            // Reached at once when 60 s or more have passed, so the send button can be enabled
            // immediately.
            _verifyTimeLiveData.postModel { model -> model.copy(state = 1) }
        }
    }

}
