/*
 * Drives three login flows (phone verification code, account and password, one-key token), token
 * refresh and logout, and exposes each as a LiveData model that the UI observes. Each public
 * action checks whether its model's state is 2, then posts state 2. It then validates input,
 * builds a request signed by CryptUtil and calls the repository inside a coroutine on
 * Dispatchers.IO. Success posts state 1, and login and logout also post the repository's login
 * flag. Any exception thrown in the coroutine, including validation errors, reaches a
 * CoroutineExceptionHandler that posts a failure copy of the model.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.garrolin.router.App
import com.garrolin.router.error.Errors
import com.garrolin.router.ext.postData
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.LoginAliyunRequest
import com.garrolin.router.http.request.LoginRequest
import com.garrolin.router.http.request.TokenRequest
import com.garrolin.router.model.LoginModel
import com.garrolin.router.model.LogoutModel
import com.garrolin.router.model.TokenModel
import com.garrolin.router.repository.LoginRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import com.garrolin.statistics.data.EventProperties
import com.garrolin.statistics.manager.StatisticsManager
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 登录ViewModel
 */
class LoginViewModel(private val repository: LoginRepository) :
    BaseViewModel() {

    /**
     * 手机号登录
     * @param regionCode 区号
     * @param tmplId 模板ID
     */
    fun loginPhone(isAgree: Boolean?, regionCode: String, phoneNumber: String?, verifyCode: String?, tmplId: String) {
        // Validation errors and repository errors are both thrown inside the launched coroutine,
        // so this handler is the one place that turns them into a copy of the login model holding
        // -1 and the exception as its first two properties.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("用户登录", "手机号登录——失败：${exception}")
            _loginLiveData.postModel { it.copy(-1, exception) }
        }
        // A second call is dropped while the shared login model is at state 2, whichever of the
        // three login flows set it.
        if (_loginLiveData.value?.state == 2) {
            KLog.i("用户登录", "手机号登录——执行中")
            return
        }
        KLog.i("用户登录", "手机号登录——开始")
        // Type 1 is the phone flow; account login posts 2 and one-key login 3 into the same model.
        _loginLiveData.postModel { it.copy(state = 2, type = 1) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            StatisticsManager.setLoginMode(2)
            // These checks run inside the coroutine, so rejected input first shows state 2 and
            // then the failure from the handler.
            if (isAgree != true) throw Errors.ParamError(message = "请先同意用户协议")
            // Only the length is checked: "12345" is rejected, while any string of 6 or more
            // characters passes.
            if (phoneNumber.isNullOrEmpty() || phoneNumber.length < 6) throw Errors.ParamError(message = "请输入正确的手机号")
            // The code must be exactly 5 characters long, so "1234" and "123456" both fail.
            if (verifyCode.isNullOrEmpty() || verifyCode.length != 5) throw Errors.ParamError(message = "请输入正确的验证码")
            val loginRequest = LoginRequest(
                "0000", "YOUR_APP_ID", "verifycode", "sj",
                version = "3.5.1",
                deviceid = DeviceUtil.getDeviceId(App.instance),
                loginname = phoneNumber,
                verifycode = verifyCode,
                areaCode = regionCode,
                tmplid = tmplId
            ).apply {
                // Signing runs inside apply, after the constructor has set every field, and the
                // result is stored back on the same request.
                sign = CryptUtil.encryptRequest(1, null, this)
                KLog.i("签名数据sign，${sign}")
            }
            // Results.Error is rethrown rather than handled here, so it takes the same handler
            // path as the validation errors above.
            when (val loginResult = repository.login(loginRequest)) {
                is Results.Success -> {
                    KLog.i("用户登录", "手机号登录——成功：${loginResult.result}")
                    StatisticsManager.login(loginResult.result.userId.toString(), EventProperties.loginModeVerifyCode, EventProperties.vipNA)
                    _loginLiveData.postModel { it.copy(state = 1, data = loginResult.result) }
                    // Login status is read back from repository.isLogin() after the model update
                    // instead of being set to true directly.
                    _loginStatusLiveData.postData(repository.isLogin())
                }
                is Results.Error -> {
                    throw loginResult.error
                }
            }
        }
    }

    /**
     * 账号登录
     */
    fun loginAccount(isAgree: Boolean?, username: String?, password: String?) {
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("用户登录", "账号登录——失败：${exception}")
            _loginLiveData.postModel { it.copy(-1, exception) }
        }
        if (_loginLiveData.value?.state == 2) {
            KLog.i("用户登录", "账号登录——执行中")
            return
        }
        KLog.i("用户登录", "账号登录——开始")
        _loginLiveData.postModel { it.copy(state = 2, type = 2) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            StatisticsManager.setLoginMode(1)
            if (isAgree != true) throw Errors.ParamError(message = "请先同意用户协议")
            // Only emptiness is checked: null and "" fail, and any non-empty value passes.
            if (username.isNullOrEmpty()) throw Errors.ParamError(message = "请输入账号")
            if (password.isNullOrEmpty()) throw Errors.ParamError(message = "请输入密码")
            val loginRequest = LoginRequest(
                "0000", "YOUR_APP_ID", "password", "zf",
                version = "3.5.1",
                deviceid = DeviceUtil.getDeviceId(App.instance),
                loginname = username
            ).apply {
                // Unlike the other flows, this one clears the sign type and signs with a key: the
                // MD5 of the password, uppercased under Locale.getDefault().
                clearSignType()
                // 以大写的密码MD5作为签名密钥
                sign = CryptUtil.encryptRequest(0, CryptUtil.encodeMD5(password).uppercase(Locale.getDefault()), this)
                KLog.i("签名数据sign，${sign}")
            }
            when (val loginResult = repository.login(loginRequest)) {
                is Results.Success -> {
                    KLog.i("用户登录", "账号登录——成功：${loginResult.result}")
                    StatisticsManager.login(loginResult.result.userId.toString(), EventProperties.loginModeXY, EventProperties.vipNA)
                    _loginLiveData.postModel { it.copy(state = 1, data = loginResult.result) }
                    _loginStatusLiveData.postData(repository.isLogin())
                }
                is Results.Error -> {
                    throw loginResult.error
                }
            }
        }
    }

    /**
     * 阿里云登录
     */
    fun loginAliyun(token: String?) {
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("用户登录", "一键登录——失败：${exception}")
            _loginLiveData.postModel { it.copy(-1, exception) }
        }
        if (_loginLiveData.value?.state == 2) {
            KLog.i("用户登录", "一键登录——执行中")
            return
        }
        KLog.i("用户登录", "一键登录——开始")
        _loginLiveData.postModel { it.copy(state = 2, type = 3) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // A null or empty token fails before any request is built.
            if (token.isNullOrEmpty()) throw Errors.ParamError(message = "阿里云token错误")
            // The token is sent as a JSON string in body, produced by Gson from
            // LoginAliyunRequest, and not as separate request fields.
            val loginRequest = LoginRequest(
                "0000", "YOUR_APP_ID", "token", "aliyun",
                version = "3.5.1",
                deviceid = DeviceUtil.getDeviceId(App.instance),
                body = Gson().toJson(LoginAliyunRequest(token))
            ).apply {
                sign = CryptUtil.encryptRequest(1, null, this)
                KLog.i("签名数据sign，${sign}")
            }
            KLog.i("用户登录", "一键登录参数：${loginRequest}")
            when (val loginResult = repository.login(loginRequest)) {
                is Results.Success -> {
                    KLog.i("用户登录", "一键登录——成功：${loginResult.result}")
                    StatisticsManager.login(loginResult.result.userId.toString(), EventProperties.loginModeOneKey, EventProperties.vipNA)
                    _loginLiveData.postModel { it.copy(state = 1, data = loginResult.result) }
                    _loginStatusLiveData.postData(repository.isLogin())
                }
                is Results.Error -> {
                    throw loginResult.error
                }
            }
        }
    }

    /**
     * 刷新Token
     */
    fun refreshToken() {
        // Refresh has its own model and handler, so a refresh in progress never blocks a login,
        // and a login never blocks a refresh.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("刷新Token", "刷新Token——失败：${exception}")
            _tokenRefreshLiveData.postModel { it.copy(-1, exception) }
        }
        if (_tokenRefreshLiveData.value?.state == 2) {
            KLog.i("刷新Token", "刷新Token——执行中")
            return
        }
        KLog.i("刷新Token", "刷新Token——开始")
        _tokenRefreshLiveData.postModel { it.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // The old token is read inside the coroutine, so the refresh uses the token held when
            // it actually runs.
            val oldToken = repository.getToken()
            val deviceId = DeviceUtil.getDeviceId(App.instance)
            val refreshRequest = TokenRequest(
                "0000", "YOUR_APP_ID", oldToken,
                clientMac = deviceId,
                clientVer = "3.5.1"
            ).apply {
                sign = CryptUtil.encryptRequest(1, null, this)
                KLog.i("签名数据sign，${sign}")
            }
            KLog.i("HT", "刷新Token参数：${refreshRequest}")
            when (val refreshResult = repository.refreshToken(refreshRequest)) {
                is Results.Success -> {
                    KLog.i("刷新Token", "刷新Token——成功：${refreshResult.result}")
                    // On success only the state changes to 1; the refresh result is logged but not
                    // copied into the model.
                    _tokenRefreshLiveData.postModel { it.copy(state = 1) }
                }
                is Results.Error -> {
                    throw refreshResult.error
                }
            }
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            KLog.i("退出登录", "退出登录——失败：${exception}")
            _logoutLiveData.postModel { it.copy(-1, exception) }
        }
        // Only the logout model is checked, so a logout may start while a login is still at state
        // 2.
        if (_logoutLiveData.value?.state == 2) {
            KLog.i("退出登录", "退出登录——执行中")
            return
        }
        KLog.i("退出登录", "退出登录——开始")
        _logoutLiveData.postModel { it.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // No Results check wraps this call. Any exception it throws skips the statistics
            // logout and the status update and goes to the handler.
            repository.logout()
            StatisticsManager.logout()
            _logoutLiveData.postModel { it.copy(state = 1) }
            _loginStatusLiveData.postData(repository.isLogin())
        }

    }

    /**
     * 在主线程上以当前值生成新值并设置，当前值为空时抛出异常
     */
    private inline fun <reified T> MutableLiveData<T>.postModel(crossinline block: (T) -> T) {
        // On the main thread the value is set at once. Elsewhere the update is queued on the main
        // Looper, and block reads the value current when the message runs, so queued updates build
        // on each other in posting order.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            setValue(block(model))
        } else {
            Handler(Looper.getMainLooper()).post {
                // In the posted branch this exception is thrown inside the main-thread message,
                // not back to the caller of postModel.
                val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
                setValue(block(model))
            }
        }
    }

    companion object {
        /**
         * Because it lives in the companion object, every LoginViewModel instance shares this one
         * LiveData, and it holds no value until a login or logout posts one.
         */
        private val _loginStatusLiveData = MutableLiveData<Boolean>()
    }

    val loginStatusLiveData: LiveData<Boolean>
        get() = _loginStatusLiveData

    /**
     * It starts from LoginModel.initial(), so postModel has a value to copy, and all three login
     * flows write to this one model.
     */
    private val _loginLiveData = MutableLiveData(LoginModel.initial())

    val loginLiveData: LiveData<LoginModel>
        get() = _loginLiveData

    /**
     * It starts from TokenModel.initial(), so the first refresh passes the state check and
     * postModel has a value to copy.
     */
    private val _tokenRefreshLiveData = MutableLiveData(TokenModel.initial())

    val tokenRefreshLiveData: LiveData<TokenModel>
        get() = _tokenRefreshLiveData

    /**
     * It starts from LogoutModel.initial(), which postModel needs, because it throws when the
     * value is null.
     */
    private val _logoutLiveData = MutableLiveData(LogoutModel.initial())

    val logoutLiveData: LiveData<LogoutModel>
        get() = _logoutLiveData

    /**
     * 是否已登录
     */
    fun isLogin() = repository.isLogin()

    /**
     * 获取token
     */
    fun getToken() = repository.getToken()

}
